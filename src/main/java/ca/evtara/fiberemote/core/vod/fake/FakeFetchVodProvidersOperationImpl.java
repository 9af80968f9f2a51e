/*
 * Turns a fixed list of VOD providers into a VodProviderCollection and reports it as a success
 * when started, with no fetching involved. The nested factory holds one list and hands that same
 * list to every operation it creates. It ignores the TV account passed to it and substitutes an
 * empty list when given null. The error-handling strategy setter accepts a strategy and keeps
 * nothing.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.List;

public class FakeFetchVodProvidersOperationImpl extends SCRATCHShallowOperation<VodProviderCollection> implements FetchVodProvidersOperation
{

    /**
     * Not null-checked here; only the Factory replaces a null list, so a null passed straight to
     * this constructor fails with a NullPointerException at the toString call in
     * createVodProviderCollectionFromList.
     */
    private List<? extends VodProvider> vodProviderList;

    public FakeFetchVodProvidersOperationImpl(List<? extends VodProvider> vodProviderList)
    {
        this.vodProviderList = vodProviderList;
    }

    public static VodProviderCollection createVodProviderCollectionFromList(List<? extends VodProvider> vodProviderList)
    {
        // The list's toString text becomes the collection's second argument, so two lists whose
        // elements print the same yield the same text.
        return new VodProviderCollection(vodProviderList, vodProviderList.toString());
    }

    @Override
    public void start()
    {
        VodProviderCollection vodProviderCollection = createVodProviderCollectionFromList(vodProviderList);
        // The collection is rebuilt on every start, so starting twice produces two separate
        // collections from the same list.
        dispatchSuccess(vodProviderCollection);
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
    {

    }

    public static class Factory extends SimpleOperationFactory implements FetchVodProvidersOperation.Factory
    {

        private List<? extends VodProvider> vodProviderList;

        public Factory(List<? extends VodProvider> vodProviderList)
        {
            // Null becomes an empty list, so operations from this factory dispatch an empty
            // collection instead of failing.
            this.vodProviderList = vodProviderList == null ? Collections.<VodProvider>emptyList() : vodProviderList;
        }

        @Override
        public FetchVodProvidersOperation createNew(TvAccount tvAccount)
        {
            // The TV account is not used; every account gets the same providers.
            return new FakeFetchVodProvidersOperationImpl(vodProviderList);
        }
    }

}
