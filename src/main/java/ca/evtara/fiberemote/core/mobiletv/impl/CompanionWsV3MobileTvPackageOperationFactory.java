/*
 * Builds the fetch, subscribe and unsubscribe operations for the mobile TV package by handing each
 * request to the injected subscription connector. Subscribe and unsubscribe are tagged with the
 * device type given at construction, while fetch passes no device data. The factory keeps no state
 * beyond its two fields, and starting each returned operation is left to the caller, as
 * TbrServiceImpl does for fetch.
 */
package ca.evtara.fiberemote.core.mobiletv.impl;

import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageSubscriptionConnector;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageDeviceType;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionBody;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionBodyImpl;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class CompanionWsV3MobileTvPackageOperationFactory implements MobileTvPackageOperationFactory
{
    private final MobileTvPackageSubscriptionConnector connector;
    private final MobileTvPackageDeviceType deviceType;

    public CompanionWsV3MobileTvPackageOperationFactory(MobileTvPackageSubscriptionConnector connector, MobileTvPackageDeviceType deviceType)
    {
        this.connector = connector;
        this.deviceType = deviceType;
    }

    @Override
    public SCRATCHOperation<MobileTvPackageSubscription> getFetchMobileTvPackageSubscriptionOperation()
    {
        return this.connector.getMobileTvPackageSubscription();
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> getSubscribeToMobileTvPackageOperation()
    {
        return this.connector.subscribeToMobileTvPackage(getSubscribeToMobileTvPackageOperationBody());
    }

    /**
     * Wraps the device type in a request body through the builder; no other body field is set
     * here.
     */
    private MobileTvPackageSubscriptionBody getSubscribeToMobileTvPackageOperationBody()
    {
        return new MobileTvPackageSubscriptionBodyImpl.Builder()
                        .deviceType(deviceType)
                        .build();
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> getUnsubscribeToMobileTvPackageOperation()
    {
        // Unsubscribe names the device only by its key, not by a full request body as subscribe
        // does.
        return this.connector.unsubscribeToMobileTvPackage(deviceType.getKey());
    }
}
