/*
 * Builds a panels page by fetching a CMS content index, picking one content file with a filter,
 * and relaying the panel pagers of a nested CmsPanelsPage to its own subscribers. Fetching is
 * driven by network state: when the pager observable gets its first subscriber, the page
 * subscribes to network state changes. Each change either fetches directly or, when page filters
 * exist, resubscribes to filter selection updates, which then fetch. A found file becomes a new
 * attached CmsPanelsPage whose pager updates are forwarded; a missing file or an error publishes
 * an empty placeholder pager. When the last subscriber leaves, the network, filter and nested-page
 * subscriptions are cancelled.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.GenericEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.io.IOException;
import java.io.ObjectInputStream;

public class CmsPageFromIndexAndFilter extends AttachableMultipleTimes implements PanelsPage, SCRATCHObservableImpl.SubscriptionListener {
    private final String title;
    private final CmsIndexService indexService;
    private final CmsContentIndexFileItemFilter filter;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final PageFilters pageFilters;
    private final String allEmptyFlowPanelsText;
    private final String subRoute;
    private final SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection;
    private final ExpressionMappingsProvider expressionMappingsProvider;
    private final NavigationService navigationService;
    private final ApplicationPreferences applicationPreferences;
    /**
     * Pager stream seen by callers; its subscriber count starts and stops all network, filter and
     * fetch activity through the SubscriptionListener callbacks.
     */
    private transient SCRATCHObservableImpl<Pager<Panel>> onPanelsPagerUpdated;
    private transient FetchVodProvidersPanelsOperation fetchVodProvidersPanelsOperation;
    private transient SCRATCHSubscriptionManager subscriptionManager;
    private transient SCRATCHSubscriptionManager panelsPageSubscriptionManager;
    /**
     * Keeps the current nested page reachable for refresh() and while its forwarded pager
     * subscription is live; it is replaced after each fetch that finds a file.
     */
    private CmsPanelsPage cmsPanelsPageStrongReference;
    private final SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<Boolean>(true, true);
    private transient NetworkStateChangeDataCallback callback;
    private NetworkStateService networkStateService;

    public CmsPageFromIndexAndFilter(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, CmsIndexService indexService,
                                     String title,
                                     CmsContentIndexFileItemFilter filter, PageFilters pageFilters, String allEmptyFlowPanelsText,
                                     String subRoute, SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection,
                                     ExpressionMappingsProvider expressionMappingsProvider, NavigationService navigationService,
                                     ApplicationPreferences applicationPreferences) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.indexService = indexService;
        this.title = title;
        this.filter = filter;
        this.pageFilters = pageFilters;
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;
        this.subRoute = subRoute;
        this.vodProviderCollection = vodProviderCollection;
        this.expressionMappingsProvider = expressionMappingsProvider;
        this.navigationService = navigationService;
        this.applicationPreferences = applicationPreferences;
        // Construction and deserialization both go through initializeTransients, so the two paths
        // set up the same observables and managers.
        initializeTransients();
    }

    /**
     * Transient fields come back null from default deserialization, so they are rebuilt here
     * before the object is used.
     */
    private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients() {
        this.onPanelsPagerUpdated = new SCRATCHObservableImpl<Pager<Panel>>(true);
        networkStateService = EnvironmentFactory.currentServiceFactory.provideNetworkStateService();
        // Registers this page as the listener so onSubscribed and onLastSubscriberUnSubscribe fire
        // as subscribers come and go; the registration method holds the listener weakly.
        onPanelsPagerUpdated.setWeakSubscriptionListener(this, true);
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        this.panelsPageSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public RadioGroup availablePagesOptions() {
        // This page offers no alternative page options, so callers get null.
        return null;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated() {
        return onPanelsPagerUpdated;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription) {
        // Only the first subscriber opens the network subscription; later ones share it. A fresh
        // manager is needed because the previous one was cancelled on the last unsubscribe.
        if (isFirstSubscription) {
            callback = new NetworkStateChangeDataCallback();
            subscriptionManager = new SCRATCHSubscriptionManager();
            subscriptionManager.add(networkStateService.onNetworkStateChanged().subscribe(callback));
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender) {
        // Expects onSubscribed to have run first, since that is where callback is created.
        // Cancelling both managers drops the network subscription, the pager forwarding and the
        // nested page's attach token, and cleanup drops the filter subscription.
        subscriptionManager.cancel();
        panelsPageSubscriptionManager.cancel();
        callback.cleanup();
    }

    private void fetchPanels() {
        // Cancels any fetch still in flight so that only the newest fetch publishes a pager.
        SCRATCHCancelableManager.safeCancel(fetchVodProvidersPanelsOperation);
        fetchVodProvidersPanelsOperation = new FetchVodProvidersPanelsOperation(operationQueue, dispatchQueue, indexService, filter);

        // The finish subscription is made before start(), so the result event cannot be missed.
        fetchVodProvidersPanelsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SimpleOperationResult<CmsContentFile>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SimpleOperationResult<CmsContentFile> operationResult) {
                // Four outcomes: executed with a file builds a nested page, executed with null or
                // failed with errors publishes an empty pager, cancelled is ignored, and anything
                // else is an invariant violation.
                if (operationResult.isExecuted()) {
                    CmsContentFile cmsContentFile = operationResult.getSuccessValue();
                    if (cmsContentFile != null) {
                        // The previous nested page's forwarding and attach token are released
                        // before the new page replaces it, so two pages never forward at once.
                        panelsPageSubscriptionManager.cancel();
                        panelsPageSubscriptionManager = new SCRATCHSubscriptionManager();
                        cmsPanelsPageStrongReference = new CmsPanelsPage(cmsContentFile, null, null, null, allEmptyFlowPanelsText, subRoute, vodProviderCollection, expressionMappingsProvider, navigationService, applicationPreferences);
                        panelsPageSubscriptionManager.add(cmsPanelsPageStrongReference.onPanelsPagerUpdated().subscribe(new SCRATCHObservable.Callback<Pager<Panel>>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Panel> panelPager) {
                                onPanelsPagerUpdated.notifyEvent(panelPager);
                            }
                        }));
                        // The attach token goes into the same manager, so the next page or the
                        // last unsubscribe also detaches this page.
                        panelsPageSubscriptionManager.add(cmsPanelsPageStrongReference.attach());
                    } else {
                        // The filter matched no file in the index, so subscribers get the empty
                        // placeholder pager.
                        onPanelsPagerUpdated.notifyEvent(generateEmptyPager());
                    }
                } else if (operationResult.hasErrors()) {
                    onPanelsPagerUpdated.notifyEvent(generateEmptyPager());
                } else if (!operationResult.isCancelled()) {
                    throw new RuntimeException("Unexpected state");
                }
            }
        });
        fetchVodProvidersPanelsOperation.start();
    }

    /**
     * Gives subscribers a pager carrying a generic empty-page placeholder, used whenever no nested
     * page can be built.
     */
    private Pager<Panel> generateEmptyPager() {
        SimplePager<Panel> panelSimplePager = new SimplePager<Panel>(null, false);
        panelSimplePager.setEmptyPagePlaceholder(new GenericEmptyPagePlaceholder());
        return panelSimplePager;
    }

    @Override
    public PageFilters getPageFilters() {
        return this.pageFilters;
    }

    @Override
    public void refresh() {
        // Does nothing until a fetch has produced a nested page.
        if (cmsPanelsPageStrongReference != null) {
            cmsPanelsPageStrongReference.refresh();
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        // Subscribers are notified only when the value differs from the current one.
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility() {
        return visibility;
    }

    /**
     * Fetches the CMS index on the operation queue and reduces it to the single content file
     * selected by the filter.
     */
    private static class FetchVodProvidersPanelsOperation extends AbstractOperation<SimpleOperationResult<CmsContentFile>> {
        private final CmsIndexService indexService;
        private final CmsContentIndexFileItemFilter filter;

        public FetchVodProvidersPanelsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, CmsIndexService indexService, CmsContentIndexFileItemFilter filter) {
            super(operationQueue, dispatchQueue);
            this.indexService = indexService;
            this.filter = filter;
        }

        @Override
        protected void internalRun() {
            // The index service reports back through the callback on dispatchQueue, which is where
            // the operation's result gets dispatched.
            indexService.fetchCmsIndex(onFetchIndexCompleted(), dispatchQueue);
        }

        @Override
        public synchronized void cancel() {
            super.cancel();
        }

        private FetchCmsIndexOperation.Callback onFetchIndexCompleted() {
            return new FetchCmsIndexOperation.Callback() {
                @Override
                public void didFinish(FetchCmsIndexOperation.Result operationResult) {
                    // The operation's own cancellation wins over whatever the fetch returned, so a
                    // late success after cancel is reported as cancelled.
                    if (isCancelled() || operationResult.isCancelled()) {
                        dispatchCancelledOperationResult();
                    } else if (operationResult.hasErrors()) {
                        dispatchOperationResultWithErrors(operationResult.getErrors());
                    } else {
                        CmsContentIndex cmsContentIndex = operationResult.getSuccessValue();
                        // When nothing matches, the null item is still dispatched as a success;
                        // the page then shows the empty pager.
                        CmsContentFile item = cmsContentIndex.findItem(filter);
                        dispatchResult(SimpleOperationResult.createSuccess(item));
                    }
                }
            };
        }

        @Override
        protected SimpleOperationResult<CmsContentFile> createEmptyOperationResult() {
            return new SimpleOperationResult<CmsContentFile>();
        }
    }

    /**
     * Reacts to network state changes by restarting the fetch chain for the current filters.
     */
    private class NetworkStateChangeDataCallback implements SCRATCHObservable.Callback<NetworkStateChangeData> {
        private SCRATCHObservable.Token filterToken;

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData) {
            if (CmsPageFromIndexAndFilter.this != null) {
                // Drops the previous filter subscription so repeated network changes do not stack
                // several subscriptions that each fetch.
                SCRATCHCancelableManager.safeCancel(filterToken);
                if (pageFilters != null) {
                    // With page filters, fetches run on each filter selection update instead of on
                    // the network event itself.
                    filterToken = pageFilters.onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData) {
                            fetchPanels();
                        }
                    });
                } else {
                    fetchPanels();
                }
            }
        }

        /**
         * Called from onLastSubscriberUnSubscribe to release the filter subscription.
         */
        public void cleanup() {
            SCRATCHCancelableManager.safeCancel(filterToken);
        }
    }

    /**
     * Clears the references to the fetch operation and the nested page; subscriptions are released
     * through onLastSubscriberUnSubscribe.
     */
    public void cleanup() {
        fetchVodProvidersPanelsOperation = null;
        cmsPanelsPageStrongReference = null;
    }
}
