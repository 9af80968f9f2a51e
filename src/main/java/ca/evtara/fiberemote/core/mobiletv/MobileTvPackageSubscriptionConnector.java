/*
 * Describes the connector for the package subscription endpoint. A fetch returns the subscription,
 * subscribe sends a request body, and unsubscribe takes a device type string; the last two
 * complete with no content.
 */
package ca.evtara.fiberemote.core.mobiletv;

import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionBody;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface MobileTvPackageSubscriptionConnector
{
    SCRATCHOperation<MobileTvPackageSubscription> getMobileTvPackageSubscription();

    SCRATCHOperation<SCRATCHNoContent> subscribeToMobileTvPackage(MobileTvPackageSubscriptionBody body);

    SCRATCHOperation<SCRATCHNoContent> unsubscribeToMobileTvPackage(String deviceType);
}
