/*
 * Returns every fake VOD provider as a VodProviderCollection without any network access, and
 * dispatches it as a success as soon as the operation runs.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperation;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.fetch.FetchVodProvidersOperation;

public class FakeFetchVodProvidersOperationImpl extends FonseScratchOperation<VodProviderCollection> implements FetchVodProvidersOperation
{
    public FakeFetchVodProvidersOperationImpl(OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun()
    {
        // The provider list's string form serves as the subscriptions token, so the token changes
        // only when that string changes.
        VodProviderCollection vodProviderCollection = new VodProviderCollection(FakeVodProvider.allVodProviders, FakeVodProvider.allVodProviders.toString());
        dispatchSuccessResult(vodProviderCollection);
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodProvidersOperation.Factory
    {
        @Override
        public FetchVodProvidersOperation createNew(final String tvAccountId)
        {
            // Checks the factory's required parameters before building; the fake does not use
            // tvAccountId.
            validateMandatoryParameters();
            return new FakeFetchVodProvidersOperationImpl(operationQueue, dispatchQueue);
        }
    }
}
