/*
 * A panels page built from the one file that a filter picks out of the CMS index. When the first
 * subscriber attaches to onPanelsPagerUpdated, the page fetches at once or, if it has page
 * filters, each time their selection changes; a network reconnection does the same. Each fetch
 * cancels the previous FetchVodProvidersPanelsOperation, which asks CmsIndexService for the index
 * and looks up the matching file. A found file is wrapped in a CmsPanelsPage whose first pager is
 * forwarded, while a missing file or an error publishes an empty pager. The event and the network
 * callback are transient and are rebuilt after deserialization.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;

public class CmsPageFromIndexAndFilter implements PanelsPage, SCRATCHObservableImpl.SubscriptionListener
{
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final CmsIndexService indexService;
    private final String title;
    private final CmsContentIndexFileItemFilter filter;
    private final PageFilters pageFilters;
    /**
     * Replaced on every fetch, and the previous instance is cancelled first.
     */
    private transient FetchVodProvidersPanelsOperation fetchVodProvidersPanelsOperation; // Never serialize.
    private transient ScratchEventImpl<Pager<Panel>> onPanelsPagerUpdated; // Never serialize.
    /**
     * Passed to every CmsPanelsPage this page builds.
     */
    private final String allEmptyFlowPanelsText;
     
    /**
     * Keeps the latest built CmsPanelsPage and its one-time pager subscription referenced while it
     * loads; refresh delegates to it and cleanup drops it.
     */
    private CmsPanelsPage cmsPanelsPageStrongReference;
    
    /**
     * Held in a field because it is registered through subscribeWeak, so this page is what keeps
     * the callback referenced.
     */
    private transient NetworkStateChangeDataCallback callback;
     
    public CmsPageFromIndexAndFilter(OperationQueue operationQueue, DispatchQueue dispatchQueue, CmsIndexService indexService, String title, CmsContentIndexFileItemFilter filter,  PageFilters pageFilters, String allEmptyFlowPanelsText)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.indexService = indexService;
        this.title = title;
        this.filter = filter;
        this.pageFilters = pageFilters;
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;
        // Must run last, after the fields the callbacks read are assigned.
        initializeTransients();
    }
    
    /**
     * Transient fields come back null after deserialization, so the event and network callback are
     * rebuilt and the network subscription is made again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        this.onPanelsPagerUpdated = new ScratchEventImpl<Pager<Panel>>(true);
        this.callback = new NetworkStateChangeDataCallback();
        Environment.currentServiceFactory.provideNetworkStateService().onNetworkStateChanged().subscribeWeak(callback);
        // Registers the page as the event's subscription listener, so a first subscriber triggers
        // onSubscribed and with it the first fetch.
        this.onPanelsPagerUpdated.setWeakSubscriptionListener(this, true);
    }

    /**
     * @see PanelsPage#onPanelsPagerUpdated()
     */
    @Override
    public ScratchEvent<Pager<Panel>> onPanelsPagerUpdated()
    {
        return onPanelsPagerUpdated;
    }

    /**
     * @see PanelsPage#getTitle()
     */
    @Override
    public String getTitle()
    {
        return title;
    }
    
    /**
     * @see SCRATCHObservableImpl.SubscriptionListener#onSubscribed(SCRATCHObservableImpl, boolean)
     */
    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Only the first subscriber starts work; later subscribers attach to the same event
        // without a new fetch.
        if (isFirstSubscription)
        {
            // With page filters, panels are fetched from the filters' selection-update callback
            // instead of right away.
            if (pageFilters != null)
            {
                pageFilters.onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken,
                                    PageFilters eventData)
                            {
                                fetchPanels();
                            }
                        });
            }
            else
            {
                fetchPanels();
            }
        }
    }

    /**
     * @see SCRATCHObservableImpl.SubscriptionListener#onLastSubscriberUnSubscribe(SCRATCHObservableImpl)
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
            
    }

    private void fetchPanels()
    {
        // Cancelling the older fetch makes its result arrive as cancelled, which the handler below
        // ignores, so only the newest fetch can publish.
        CancelableManager.safeCancel(fetchVodProvidersPanelsOperation);
        
        fetchVodProvidersPanelsOperation = new FetchVodProvidersPanelsOperation(operationQueue, dispatchQueue, indexService, filter);

        // Subscribed before start so the result cannot be missed.
        fetchVodProvidersPanelsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SimpleOperationResult<CmsContentFile>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SimpleOperationResult<CmsContentFile> operationResult)
            {
                if (operationResult.isExecuted())
                {
                    CmsContentFile cmsContentFile = operationResult.getResultValue();
                    if (cmsContentFile != null)
                    {
                        // A new page replaces the previous one on every successful fetch, so
                        // refresh always acts on the latest.
                        cmsPanelsPageStrongReference = new CmsPanelsPage(cmsContentFile, null, null, null, allEmptyFlowPanelsText);

                        // Only the first pager of this page is forwarded; later updates from the
                        // same CmsPanelsPage are not relayed from here.
                        cmsPanelsPageStrongReference.onPanelsPagerUpdated().subscribeOnce(new SCRATCHObservable.Callback<Pager<Panel>>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Panel> panelPager)
                            {
                                onPanelsPagerUpdated.notifyEvent(panelPager);
                            }

                        });
                    }
                    else
                    {
                        // No index file matched the filter, so subscribers get an empty pager
                        // instead of waiting forever.
                        onPanelsPagerUpdated.notifyEvent(generateEmptyPager());
                    }
                }
                else if(operationResult.hasErrors())
                {
                    // Errors are also published as an empty pager, so the page ends up shown empty
                    // rather than stuck.
                    onPanelsPagerUpdated.notifyEvent(generateEmptyPager());
                }
                else if (operationResult.isCancelled())
                {
                    //do nothing
                }
                else 
                {
                    // A result that is neither executed, erroneous nor cancelled is treated as a
                    // broken operation state.
                    throw new RuntimeException("Unexpected state");
                }
            }

        });

        fetchVodProvidersPanelsOperation.start();
    }
    
    private Pager<Panel> generateEmptyPager()
    {
        return new SimplePager<Panel>(null, false);
    }
    
    /**
     * @see PanelsPage#getPageFilters()
     */
    @Override
    public PageFilters getPageFilters()
    {
        return pageFilters;
    }
    
    
    /**
     * @see PanelsPage#refresh()
     */
    @Override
    public void refresh()
    {
        // Does nothing before the first successful fetch, or after cleanup, because no page has
        // been built or kept.
        if(cmsPanelsPageStrongReference != null)
        {
            cmsPanelsPageStrongReference.refresh();
        }
    }

    /**
     * It allow to cleanup some memory.
     */
    public void cleanup()
    {
        this.fetchVodProvidersPanelsOperation = null;
        this.cmsPanelsPageStrongReference = null;
    }
    
    /**
     * Refetches only on a change from disconnected to connected, and only when both the old and
     * new states are known.
     */
    private class NetworkStateChangeDataCallback implements SCRATCHObservable.Callback<NetworkStateChangeData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData)
        {
            NetworkState newNetworkState = eventData.getNewNetworkState();
            NetworkState previousNetworkState = eventData.getPreviousNetworkState();

            if (newNetworkState != null && previousNetworkState != null && newNetworkState.isConnected() && !previousNetworkState.isConnected())
                if(pageFilters != null){
                    pageFilters.onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken,
                                PageFilters eventData)
                        {
                            fetchPanels();
                        }

                    });
                }else{
                    fetchPanels();
                }
        }
    }
    
    /**
     * Static, so the operation holds no reference to the page and reports back only through
     * didFinishEvent.
     */
    private static class FetchVodProvidersPanelsOperation extends AbstractOperation<SimpleOperationResult<CmsContentFile>>
    {

        private CmsIndexService indexService;
        private CmsContentIndexFileItemFilter filter;

        public FetchVodProvidersPanelsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, CmsIndexService indexService, CmsContentIndexFileItemFilter filter)
        {
            super(operationQueue, dispatchQueue);
            this.indexService = indexService;
            this.filter = filter;
        }

        @Override
        protected void internalRun()
        {
            // The index service may answer from its cache or from a shared fetch, in both cases
            // through dispatchQueue.
            indexService.fetchCmsIndex(onFetchIndexCompleted(), dispatchQueue);
        }

        @Override
        public synchronized void cancel()
        {
            super.cancel();
        }

        private FetchCmsIndexOperation.Callback onFetchIndexCompleted()
        {
            return new FetchCmsIndexOperation.Callback()
            {

                @Override
                public void didFinish(FetchCmsIndexOperation.Result operationResult)
                {
                    // The operation's own cancellation is checked first, so a fetch cancelled by a
                    // newer one reports cancelled even when the index loaded fine.
                    if (isCancelled() || operationResult.isCancelled())
                    {
                        dispatchCancelledOperationResult();
                    }
                    else if (operationResult.hasErrors())
                    {
                        dispatchOperationResultWithErrors(operationResult.getErrors());
                    }
                    else
                    {
                        // A null item from findItem is still dispatched as a success; the page
                        // turns it into an empty pager.
                        CmsContentIndex cmsContentIndex = operationResult.getResultValue();
                        CmsContentFile item = cmsContentIndex.findItem(filter);
                        dispatchResult(SimpleOperationResult.<CmsContentFile> createSuccess(item));
                    }
                }
            };
        }

        @Override
        protected SimpleOperationResult<CmsContentFile> createEmptyOperationResult()
        {
            // Starts as an empty result that the dispatch methods fill in.
            return new SimpleOperationResult<CmsContentFile>();
        }
    }

}
