/*
 * Publishes a page of CMS panels on demand: the first subscriber to an event starts the work. A
 * FetchCmsPageDataOperation loads the page data into onCmsPageNode. From that result, the page
 * either maps a list of panel infos or builds a PanelsPagerImpl and sends it through
 * onPanelsPagerUpdated. A new pager is built when the network comes back, when a filter option is
 * selected, or when the current pager reports that its panel list is invalid. All event objects
 * are transient and are rebuilt after deserialization.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PageRefresherImpl;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.ui.dynamic.PanelsPageInfo;
import ca.evtara.fiberemote.ui.dynamic.impl.EmptyWatchListPagePlaceholderImpl;
import ca.evtara.fiberemote.ui.dynamic.impl.ErrorPagePlaceholderImpl;
import ca.evtara.fiberemote.ui.dynamic.impl.GenericEmptyPagePlaceholderImpl;
import ca.evtara.fiberemote.vod.impl.page.CmsPageRootToPanelInfoListMapper;
import ca.evtara.fiberemote.vod.impl.page.FetchCmsPageDataOperation;
import ca.evtara.fiberemote.vod.impl.page.FetchCmsPagePanelsOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CmsPanelsPage implements PanelsPage, PanelsPageInfo, SCRATCHObservableImpl.SubscriptionListener {

    private CmsContentFile cmsContentFile;
    private Filter<PanelInfo> panelsFilter;
    private EmptyPagePlaceholder filteredOutPagePlaceholder;
    private PageFilters pageFilters;
    private String allEmptyFlowPanelsText;
    private transient PageRefresherImpl refresher;   // instantiated in initializeTransients
    private transient CancelableManager cancelableManager;    // instantiated in initializeTransients
    /**
     * The page data shared by the pager and panel-info paths; onSubscribed fetches only while its
     * last result is still null.
     */
    private transient ScratchEventImpl<FetchCmsPageDataOperation.Result> onCmsPageNode;
    /**
     * The pending one-shot wait for page data in createNewPager; it is canceled before a new one
     * starts, so only the latest rebuild request is served.
     */
    private transient SCRATCHObservable.Token createNewPagerToken;
    private transient SCRATCHObservable.Token filterSubscribeToken;
    private transient ScratchEventImpl<Pager<Panel>> onPanelsPagerUpdated;
    private transient ScratchEventImpl<List<PanelInfo>> onPanelInfoAvailable;
    private transient SCRATCHObservable.Callback<PanelsPager> onPanelListInvalidEventFromPager;
    /**
     * Kept in a field so the callback passed to subscribeWeak stays referenced for as long as the
     * page exists.
     */
    private transient NetworkStateChangeDataCallback callback;

    private class NetworkStateChangeDataCallback implements SCRATCHObservable.Callback<NetworkStateChangeData> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData) {
            NetworkState newNetworkState = eventData.getNewNetworkState();
            NetworkState previousNetworkState = eventData.getPreviousNetworkState();
            // Only a change from disconnected to connected rebuilds the pager; a missing state on
            // either side is ignored.
            if (newNetworkState != null && previousNetworkState != null
                    && newNetworkState.isConnected() && !previousNetworkState.isConnected()) {
                createNewPager();
            }
        }
    }

    /**
     * Transient fields are null after default deserialization, so the events, manager, refresher
     * and network subscription are built again here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients() {
        reinitializePageNodeEvent();
        cancelableManager = new CancelableManager();
        onPanelsPagerUpdated = new ScratchEventImpl<Pager<Panel>>(true);
        onPanelInfoAvailable = new ScratchEventImpl<List<PanelInfo>>(true);
        onPanelListInvalidEventFromPager = new PanelListInvalidPanelsPagerCallback();
        refresher = new PageRefresherImpl();
        // Registering the page as subscription listener is what makes a first subscriber reach
        // onSubscribed and start the fetches.
        onPanelInfoAvailable.setWeakSubscriptionListener(this, true);
        onPanelsPagerUpdated.setWeakSubscriptionListener(this, true);

        callback = new NetworkStateChangeDataCallback();
        Environment.currentServiceFactory.provideNetworkStateService().onNetworkStateChanged().subscribeWeak(callback);
    }

    /**
     * Replaces the page-data event with a fresh one that has no last result, so the next first
     * subscriber triggers a new fetch.
     */
    private void reinitializePageNodeEvent() {
        onCmsPageNode = new ScratchEventImpl<FetchCmsPageDataOperation.Result>(true);
        onCmsPageNode.setWeakSubscriptionListener(this, true);
    }

    public CmsPanelsPage(CmsContentFile cmsContentFile, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText) {
        this.cmsContentFile = cmsContentFile;
        this.panelsFilter = panelsFilter;
        this.filteredOutPagePlaceholder = filteredOutPagePlaceholder;
        this.pageFilters = pageFilters;
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;
        initializeTransients();
    }

    @Override
    public ScratchEvent<Pager<Panel>> onPanelsPagerUpdated() {
        return onPanelsPagerUpdated;
    }

    @Override
    public ScratchEvent<List<PanelInfo>> onPanelInfoAvailable() {
        return onPanelInfoAvailable;
    }

    @Override
    public String getTitle() {
        return cmsContentFile.getTitle();
    }

    private void createNewPager() {
        // Drops any earlier pending request first, so several triggers that arrive before the page
        // data leave only one waiting callback.
        CancelableManager.safeCancel(createNewPagerToken);
        createNewPagerToken = onCmsPageNode.subscribeOnce(new SCRATCHObservable.Callback<FetchCmsPageDataOperation.Result>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchCmsPageDataOperation.Result pageData) {
                FetchCmsPagePanelsOperation fetchCmsPagePanelsOperation = null;
                EmptyPagePlaceholder emptyPagePlaceholder;
                // Running panel fetches are canceled before the new operation is registered, so
                // only the newest one stays in the manager. When the page data failed, no
                // operation is created and the pager gets null together with an error placeholder.
                if (pageData.isExecuted()) {
                    cancelableManager.cancelAll();
                    fetchCmsPagePanelsOperation = new FetchCmsPagePanelsOperation(Environment.currentServiceFactory.provideOperationQueue(),
                            Environment.currentServiceFactory.provideDispatchQueue(), pageData.cmsPageNode, cmsContentFile.getSubItemsBasePath(), pageData.vodProviders, Environment.currentServiceFactory.provideFetchCellOperationFactory(), refresher);
                    cancelableManager.add(fetchCmsPagePanelsOperation);
                    emptyPagePlaceholder = getEmptyPagePlaceholderFromPageNode(pageData.cmsPageNode);
                } else {
                    emptyPagePlaceholder = new ErrorPagePlaceholderImpl();
                }
                PanelsPagerImpl pager = new PanelsPagerImpl(fetchCmsPagePanelsOperation, emptyPagePlaceholder, filteredOutPagePlaceholder, panelsFilter, allEmptyFlowPanelsText);
                // When the pager reports its panel list as invalid, this page builds a replacement
                // pager.
                pager.onPanelListInvalid().subscribe(onPanelListInvalidEventFromPager);
                onPanelsPagerUpdated.notifyEvent(pager);
            }
        });
    }

    /**
     * Reads the page's qualifiers through CmsLinkNodeImpl's mapper. Only emptyPageType equal to
     * "WISH_LIST" picks the watch-list placeholder; a null node, a missing qualifier or any other
     * value gives the generic one.
     */
    private EmptyPagePlaceholder getEmptyPagePlaceholderFromPageNode(SCRATCHJsonNode cmsPageNode) {
        Map<String, String> qualifiers = null;
        if (cmsPageNode != null) {
            CmsLinkNodeImpl.CmsLinkNodeImplMapper cmsLinkNodeImplMapper = new CmsLinkNodeImpl.CmsLinkNodeImplMapper(null);
            CmsLinkNodeImpl cmsLinkNode = cmsLinkNodeImplMapper.doMapObject(cmsPageNode);
            qualifiers = cmsLinkNode.getQualifiers();
        }
        boolean isWishList;
        if (qualifiers != null && "WISH_LIST".equals(qualifiers.get("emptyPageType"))) {
            isWishList = true;
        } else {
            isWishList = false;
        }

        return isWishList ? new EmptyWatchListPagePlaceholderImpl() : new GenericEmptyPagePlaceholderImpl();
    }

    /**
     * Runs only on each event's first subscription. Subscribing to onPanelInfoAvailable calls
     * fetchPanelInfo, which subscribes to onCmsPageNode. That call comes back here with sender
     * onCmsPageNode and, while no result is stored, starts fetchCmsPageNode. The pager path
     * reaches the page data the same way through createNewPager.
     */
    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription) {
        if (isFirstSubscription) {
            if (sender == onCmsPageNode && onCmsPageNode.getLastResult() == null) {
                fetchCmsPageNode();
            }
            if (sender == onPanelInfoAvailable) {
                if (sender.getLastResult() == null) {
                    fetchPanelInfo();
                }
            } else if (sender == onPanelsPagerUpdated && onPanelsPagerUpdated.getLastResult() == null) {
                if (pageFilters != null) {
                    // Only the first option group is watched, so pageFilters must hold at least
                    // one group.
                    filterSubscribeToken = pageFilters.getOptionGroups()
                            .get(0)
                            .onItemSelectedStateChanged()
                            .subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>() {
                                @Override
                                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData) {
                                    // Only a selection saves the filter preference and rebuilds
                                    // the pager; a deselection is ignored.
                                    if (eventData.newSelectedState) {
                                        ArrayList<OptionGroup> options = new ArrayList<OptionGroup>(1);
                                        options.add(eventData.sender);
                                        Environment.currentServiceFactory.providePageService().setFilterPreferences(options);
                                        createNewPager();
                                    }
                                }
                            });
                }
                createNewPager();
            }
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender) {
        // Stops listening to filter changes once no one listens for pagers.
        if (sender == onPanelsPagerUpdated && filterSubscribeToken != null) {
            filterSubscribeToken.unsubscribe();
            filterSubscribeToken = null;
        }
    }

    private class PanelListInvalidPanelsPagerCallback implements SCRATCHObservable.Callback<PanelsPager> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PanelsPager eventData) {
            createNewPager();
        }
    }

    private void fetchCmsPageNode() {
        FetchCmsPageDataOperation fetchCmsPageDataOperation = new FetchCmsPageDataOperation(Environment.currentServiceFactory.provideOperationQueue(), Environment.currentServiceFactory.provideDispatchQueue(), Environment.currentServiceFactory.provideFetchCmsJsonOperationFactory(), cmsContentFile, Environment.currentServiceFactory.provideVodProvidersService());
        fetchCmsPageDataOperation.setCallback(new OperationCallback<FetchCmsPageDataOperation.Result>() {
            @Override
            public void didFinish(FetchCmsPageDataOperation.Result operationResult) {
                // Even a result with errors is sent to the current waiters, so createNewPager can
                // show its error placeholder. The event is then replaced so that a later first
                // subscriber fetches again.
                onCmsPageNode.notifyEvent(operationResult);
                if (operationResult.hasErrors()) {
                    reinitializePageNodeEvent();
                }
            }
        });
        fetchCmsPageDataOperation.start();
    }

    private void fetchPanelInfo() {
        // Waits once for the page data and maps its page node into panel infos.
        onCmsPageNode.subscribeOnce(new SCRATCHObservable.Callback<FetchCmsPageDataOperation.Result>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchCmsPageDataOperation.Result pageData) {
                CmsPageRootToPanelInfoListMapper mapper = new CmsPageRootToPanelInfoListMapper();
                List<PanelInfo> panelInfoList = mapper.map(pageData.cmsPageNode);
                onPanelInfoAvailable.notifyEvent(panelInfoList);
            }
        });
    }

    @Override
    public PageFilters getPageFilters() {
        return pageFilters;
    }

    @Override
    public void refresh() {
        // Reaches the panel operations because createNewPager passes this same refresher to each
        // FetchCmsPagePanelsOperation.
        refresher.refresh();
    }
}
