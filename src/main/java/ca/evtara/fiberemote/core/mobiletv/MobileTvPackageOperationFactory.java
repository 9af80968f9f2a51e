/*
 * Declares the three mobile TV package operations: fetch the current subscription, subscribe, and
 * unsubscribe. Fetch yields a MobileTvPackageSubscription; the other two yield SCRATCHNoContent.
 */
package ca.evtara.fiberemote.core.mobiletv;

import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface MobileTvPackageOperationFactory
{
    SCRATCHOperation<MobileTvPackageSubscription> getFetchMobileTvPackageSubscriptionOperation();

    SCRATCHOperation<SCRATCHNoContent> getSubscribeToMobileTvPackageOperation();

    SCRATCHOperation<SCRATCHNoContent> getUnsubscribeToMobileTvPackageOperation();
}
