/*
 * Loads one CMS page and turns it into a pager of panels, rebuilding that pager whenever the page
 * data changes. On attach, a page-data fetch with retry-after-delay error handling starts. Each
 * outcome is stored in fetchCmsPageDataOperationResult and triggers
 * fetchDataCreatePanelsPagerAndFilterPage: a retry notice stored as a failed result, or the final
 * result. That method tears down the previous pager and filter subscription. It then publishes the
 * page's PanelInfo list, builds a FetchCmsPagePanelsOperation wrapped in a PanelsPagerImpl, and
 * emits it on onPanelsPagerUpdated. A network reconnect or a filter selection reruns the same
 * rebuild with the stored outcome, while session configuration updates only change which content
 * types the next rebuild ignores.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.NScreenLoggerLevels;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPageInfo;
import ca.evtara.fiberemote.core.ui.dynamic.impl.GenericEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageRefresherImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VodStoreErrorEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VodStoreMyListEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.impl.page.CmsPageRootToPanelInfoListMapper;
import ca.evtara.fiberemote.core.vod.impl.page.FetchCmsPageDataOperation;
import ca.evtara.fiberemote.core.vod.impl.page.FetchCmsPagePanelsOperation;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsPanelsPage extends AttachableMultipleTimes implements PanelsPage, PanelsPageInfo
{
    /**
     * Starts at true; setVisibility only emits when the value actually changes.
     */
    private final SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<Boolean>(true, true);
    /**
     * Current pager, replaced on every rebuild and cancelled on detach; null before the first
     * outcome arrives.
     */
    private transient PanelsPagerImpl pager;
    private final CmsContentFile cmsContentFile;
    private final Filter<PanelInfo> panelsFilter;
    private final EmptyPagePlaceholder filteredOutPagePlaceholder;
    private transient Logger logger;
    private transient SCRATCHObservableImpl<PanelsPagerImpl> onPanelsPagerUpdated;
    private transient SCRATCHObservableImpl<List<PanelInfo>> onPanelInfoAvailable;
    private transient PageRefresherImpl refresher;
    /**
     * Last outcome of the page-data fetch: either the real result or a failed result built from
     * retry errors. While null or cancelled, a rebuild only tears down the old pager.
     */
    private transient SCRATCHOperationResult<FetchCmsPageDataOperation.Result> fetchCmsPageDataOperationResult;
    /**
     * Defaults to the no-session configuration until the session callback delivers one. It is read
     * only when a panels operation is built, so a change takes effect on the next rebuild.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    private PageFilters pageFilters;
    private final String allEmptyFlowPanelsText;
    private final String subRoute;

    private final SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionObservable;

    /**
     * Holds the panels operation of the current pager; it is emptied with cancelAll before each
     * new one is added, so only the latest stays registered.
     */
    private transient SCRATCHCancelableManager cmsPagePanelOperationCancelableManager;

    private final ExpressionMappingsProvider expressionMappingsProvider;
    private final NavigationService navigationService;
    private final ApplicationPreferences applicationPreferences;

    public CmsPanelsPage(CmsContentFile cmsContentFile, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText,
                         String subRoute, SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionObservable, final ExpressionMappingsProvider expressionMappingsProvider,
                         final NavigationService navigationService, final ApplicationPreferences applicationPreferences)
    {
        this.cmsContentFile = cmsContentFile;
        this.panelsFilter = panelsFilter;
        this.filteredOutPagePlaceholder = filteredOutPagePlaceholder;
        this.pageFilters = pageFilters;
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;
        this.subRoute = subRoute;
        this.vodProviderCollectionObservable = vodProviderCollectionObservable;
        this.expressionMappingsProvider = expressionMappingsProvider;
        this.navigationService = navigationService;
        this.applicationPreferences = applicationPreferences;
        // Transient fields are not serialized, so the same initialization runs here and after
        // deserialization.
        initializeTransients();
    }


    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        // Non-transient fields must be restored first, because the logger built next reads the
        // title from cmsContentFile.
        inputStream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        this.logger = LoggerFactory.withName(this)
                .addSubName(cmsContentFile.getTitle())
                .withMinimumLoggingLevel(NScreenLoggerLevels
                        .DYNAMIC_PANELS)
                .build();

        onPanelsPagerUpdated = new SCRATCHObservableImpl<PanelsPagerImpl>(true);
        onPanelInfoAvailable = new SCRATCHObservableImpl<List<PanelInfo>>(true);

        cmsPagePanelOperationCancelableManager = new SCRATCHCancelableManager();

        refresher = new PageRefresherImpl();
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // The page data is fetched again on every attach, and its subscriptions and operation go
        // into this attach's subscription manager.
        fetchCmsPageNodeForAnyUser(subscriptionManager);

        // A new callback instance is created per attach, so its event counting restarts each time.
        subscriptionManager.add(EnvironmentFactory.currentServiceFactory.provideNetworkStateService().onNetworkStateChanged().subscribe(new NetworkStateChangeDataCallback(this)));
        subscriptionManager.add(EnvironmentFactory.currentServiceFactory.provideSessionConfiguration().subscribe(new SessionConfigurationCallback(this)));
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Cancelling and nulling both references lets the next attach start with no pager and no
        // filter subscription.
        SCRATCHCancelableManager.safeCancel(filterSubscribeToken);
        filterSubscribeToken = null;
        SCRATCHCancelableManager.safeCancel(pager);
        pager = null;
    }

    @Override
    public RadioGroup availablePagesOptions()
    {
        return null; //we have no sub pages
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated()
    {
        // Exposes the same pager instances under the Pager<Panel> interface; each call returns a
        // newly mapped observable.
        return onPanelsPagerUpdated.map(new SCRATCHFunction<PanelsPagerImpl, Pager<Panel>>()
        {
            @Override
            public Pager<Panel> apply(PanelsPagerImpl input)
            {
                return input;
            }
        });
    }

    @Override
    public SCRATCHObservable<List<PanelInfo>> onPanelInfoAvailable()
    {
        return onPanelInfoAvailable;
    }

    @Override
    public String getTitle()
    {
        return cmsContentFile.getTitle();
    }

    /**
     * Subscription to the first filter option group, replaced on every rebuild.
     */
    private transient SCRATCHObservable.Token filterSubscribeToken;

    /**
     * Rebuilds the pager from the stored fetch outcome; it does not fetch the page data itself. It
     * is called after every fetch outcome, on network reconnection and on filter selection.
     */
    private void fetchDataCreatePanelsPagerAndFilterPage()
    {
        // Teardown happens before the guard, so even without an outcome the old pager and filter
        // subscription are dropped and pager stays null.
        SCRATCHCancelableManager.safeCancel(filterSubscribeToken);
        filterSubscribeToken = null;
        SCRATCHCancelableManager.safeCancel(pager);
        pager = null;

        logger.d("subscribeToCmsPageNodeFetchDataAndCreatePanelsPager() - onCmsPageNode.onEvent() -->");
        if (fetchCmsPageDataOperationResult != null && !fetchCmsPageDataOperationResult.isCancelled())
        {
            FetchCmsPagePanelsOperation fetchCmsPagePanelsOperation = null;
            // Cancels the previous pager's panels operation before a new one is created.
            cmsPagePanelOperationCancelableManager.cancelAll();
            EmptyPagePlaceholder emptyPagePlaceholder;

            if (fetchCmsPageDataOperationResult.isSuccess())
            {
                FetchCmsPageDataOperation.Result result = fetchCmsPageDataOperationResult.getSuccessValue();
                logger.d("subscribeToCmsPageNodeFetchDataAndCreatePanelsPager() - onCmsPageNode.onEvent() --> fetchCmsPageDataOperationResult.isSuccess()");

                // Panel infos are published before the panels operation and pager are built, so
                // their subscribers see them first.
                notifyPanelInfoAvailable(result);

                // The operation is built here but handed to the pager rather than started. It
                // shares the refresher, so refresh() reaches the current panels.
                fetchCmsPagePanelsOperation = new FetchCmsPagePanelsOperation(EnvironmentFactory.currentServiceFactory.provideOperationQueue(),
                        EnvironmentFactory.currentServiceFactory.provideDispatchQueue(),
                        result.cmsPageNode,
                        cmsContentFile.getSubItemsBasePath(),
                        result.vodProviders,
                        EnvironmentFactory.currentServiceFactory.provideFetchCellOperationFactory(),
                        refresher,
                        getIgnoredContentTypes(), expressionMappingsProvider, navigationService, applicationPreferences);

                cmsPagePanelOperationCancelableManager.add(fetchCmsPagePanelsOperation);
                // On success, the empty placeholder depends on the page node's qualifiers.
                emptyPagePlaceholder = getEmptyPagePlaceholderForPageNode(result.cmsPageNode);

            } else
            {
                logger.d("subscribeToCmsPageNodeFetchDataAndCreatePanelsPager() - onCmsPageNode.onEvent() --> !fetchCmsPageDataOperationResult.isSuccess()");
                /* In the case of a network or remote error, we display a page that tells the user that he
                 * should retry later (instead of displaying "there is nothing here"). */
                emptyPagePlaceholder = new VodStoreErrorEmptyPagePlaceholder();
            }

            // On failure fetchCmsPagePanelsOperation is still null, so the pager is built with no
            // panels operation and only the error placeholder.
            pager = new PanelsPagerImpl(getTitle(), fetchCmsPagePanelsOperation, emptyPagePlaceholder, filteredOutPagePlaceholder, panelsFilter, allEmptyFlowPanelsText);

            onPanelsPagerUpdated.notifyEvent(pager);
            // Filtering is wired only when option groups exist, and only the first group is
            // watched.
            if (pageFilters != null && !pageFilters.getOptionGroups().isEmpty())
            {
                filterSubscribeToken = getShowAllOrAvailableOnDeviceOptionGroup().onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData itemSelectedStateChangedEventData)
                    {
                        // Only a newly selected item reacts; deselection events are ignored. The
                        // selected group is saved as the filter preference, then the page is
                        // rebuilt from the same stored outcome. That rebuild cancels this
                        // subscription and subscribes again to the same group.
                        if (itemSelectedStateChangedEventData.newSelectedState)
                        {
                            ArrayList<OptionGroup> options = new ArrayList<OptionGroup>(1);
                            options.add(itemSelectedStateChangedEventData.sender);
                            EnvironmentFactory.currentServiceFactory.providePageService().setFilterPreferences(options);
                            fetchDataCreatePanelsPagerAndFilterPage();
                        }
                    }
                });
            }
        }
    }

    private OptionGroup getShowAllOrAvailableOnDeviceOptionGroup()
    {
        // Precondition: the list is non-empty, as checked by the caller. The first element must be
        // an OptionGroup, or the implicit cast throws ClassCastException.
        return pageFilters.getOptionGroups().get(0);
    }

    /**
     * Maps the page node to a PanelInfo list using the expression mappings and emits it on
     * onPanelInfoAvailable.
     */
    private void notifyPanelInfoAvailable(FetchCmsPageDataOperation.Result fetchCmsPageDataOperationResult)
    {
        CmsPageRootToPanelInfoListMapper cmsPageRootToPanelInfoListMapper = new CmsPageRootToPanelInfoListMapper();
        List<PanelInfo> panelInfoList = cmsPageRootToPanelInfoListMapper.map(fetchCmsPageDataOperationResult.cmsPageNode, expressionMappingsProvider);
        onPanelInfoAvailable.notifyEvent(panelInfoList);
    }

    /**
     * Builds a new set on each call. Example: with RECORDINGS off, the result is
     * {PVR_LATEST_RECORDINGS}. With RECORDINGS on, NPVR_COMING_SOON on and NPVR off, the result is
     * the same. With RECORDINGS on and NPVR_COMING_SOON off, the set is empty.
     */
    private Set<CmsContentType> getIgnoredContentTypes()
    {
        Set<CmsContentType> ignoredContentTypes = new HashSet<CmsContentType>();
        if (!sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS))
        {
            ignoredContentTypes.add(CmsContentType.PVR_LATEST_RECORDINGS);
        } else if (sessionConfiguration.isFeatureEnabled(Feature.NPVR_COMING_SOON) && !sessionConfiguration.isFeatureEnabled(Feature.NPVR))
        {
            ignoredContentTypes.add(CmsContentType.PVR_LATEST_RECORDINGS);
        }
        return ignoredContentTypes;
    }

    /**
     * Maps the page node to a link node and reads its "emptyPageType" qualifier. "WISH_LIST" gives
     * the my-list placeholder. A null node, a null link node, missing qualifiers, or any other
     * value gives the generic placeholder.
     */
    private EmptyPagePlaceholder getEmptyPagePlaceholderForPageNode(SCRATCHJsonNode cmsPageNode)
    {
        final String WISHLIST_EMPTY_PAGE_TYPE = "WISH_LIST";
        Map<String, String> qualifiers = null;
        if (cmsPageNode != null)
        {
            CmsLinkNodeImpl.CmsLinkNodeImplMapper cmsLinkNodeMapper = new CmsLinkNodeImpl.CmsLinkNodeImplMapper();
            CmsLinkNodeImpl cmsLinkNode = cmsLinkNodeMapper.doMapObject(cmsPageNode);
            if (cmsLinkNode != null)
            {
                qualifiers = cmsLinkNode.getQualifiers();
            }
        }
        boolean isWishList = qualifiers != null && WISHLIST_EMPTY_PAGE_TYPE.equals(qualifiers.get("emptyPageType"));
        return !isWishList ? new GenericEmptyPagePlaceholder() : new VodStoreMyListEmptyPagePlaceholder();
    }

    private void fetchCmsPageNodeForAnyUser(SCRATCHSubscriptionManager subscriptionManager)
    {
        logger.d("fetchCmsPageNodeForAnyUser");
        // The wrapper obtains operations from this factory, and each call builds a fresh
        // FetchCmsPageDataOperation with the current service queues and the page's content file.
        final SCRATCHOperationErrorHandling<FetchCmsPageDataOperation.Result> fetchCmsPageDataOperation =
                new SCRATCHOperationErrorHandling<FetchCmsPageDataOperation.Result>
                        (new SCRATCHOperationErrorHandling.OperationFactory<FetchCmsPageDataOperation.Result>()
                        {
                            @Override
                            public SCRATCHOperation<FetchCmsPageDataOperation.Result> createNewOperation()
                            {
                                return new FetchCmsPageDataOperation(getTitle(),
                                        EnvironmentFactory.currentServiceFactory.provideOperationQueue(),
                                        EnvironmentFactory.currentServiceFactory.provideDispatchQueue(),
                                        EnvironmentFactory.currentServiceFactory.provideFetchCmsJsonOperationFactory(),
                                        cmsContentFile, vodProviderCollectionObservable);
                            }
                        }, NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.<FetchCmsPageDataOperation
                                .Result>createNew());
        // Before each retry, the errors are stored as a failed result and the page is rebuilt, so
        // the error placeholder shows while the retry is pending.
        subscriptionManager.add(fetchCmsPageDataOperation.willRetryForOutcome().subscribe(new SCRATCHObservable.Callback<SCRATCHErrorHandlingStrategy.Outcome>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHErrorHandlingStrategy.Outcome
                    eventData)
            {
                logger.d("fetchCmsPageNodeForAnyUser" +
                        ".fetchCmsPageDataOperation --> willRetryForOutcome. Errors = %s", eventData
                        .getTranslatedErrors());
                fetchCmsPageDataOperationResult = new SCRATCHOperationResultResponse<FetchCmsPageDataOperation
                        .Result>(eventData.getTranslatedErrors());
                fetchDataCreatePanelsPagerAndFilterPage();
            }
        }));
        // The final result, success or failure, replaces any earlier stored outcome and rebuilds
        // the pager.
        subscriptionManager.add(fetchCmsPageDataOperation.didFinishEvent().subscribe(new SCRATCHObservable
                .Callback<SCRATCHOperationResult<FetchCmsPageDataOperation.Result>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<FetchCmsPageDataOperation
                    .Result> operationResult)
            {
                logger.d("fetchCmsPageNodeForAnyUser.fetchCmsPageDataOperation --> didFinishEvent!!!");
                fetchCmsPageDataOperationResult = operationResult;
                fetchDataCreatePanelsPagerAndFilterPage();
            }
        }));
        // The operation is registered with the same subscription manager as its event
        // subscriptions.
        subscriptionManager.add(fetchCmsPageDataOperation);
        // Started only after both subscriptions exist, so no outcome can be emitted before a
        // listener is in place.
        fetchCmsPageDataOperation.start();
    }

    @Override
    public PageFilters getPageFilters()
    {
        return pageFilters;
    }

    @Override
    public void refresh()
    {
        // The refresher is the one passed to every FetchCmsPagePanelsOperation, so this reaches
        // the panels of the current pager.
        refresher.refresh();
    }

    @Override
    public void setVisibility(boolean newVisibility)
    {
        visibility.notifyEventIfChanged(newVisibility);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility()
    {
        return visibility;
    }

    /**
     * Only stores the configuration; no rebuild is triggered, so ignored content types change on
     * the next rebuild.
     */
    private void setCurrentSessionConfiguration(SessionConfiguration sessionConfiguration)
    {
        this.sessionConfiguration = sessionConfiguration;
    }

    /**
     * Rebuilds the page when the network goes from disconnected to connected, ignoring the first
     * event it receives. Example: event 1 (disconnected to connected) is skipped. Event 2
     * (connected to disconnected) does nothing. Event 3 (disconnected to connected) rebuilds.
     */
    private static class NetworkStateChangeDataCallback implements SCRATCHObservable.Callback<NetworkStateChangeData>
    {
        private final CmsPanelsPage weakParentPanelsPage;
        /**
         * Counts the events this instance has received; it is used only to skip the first one.
         */
        private int callbackCount;

        public NetworkStateChangeDataCallback(CmsPanelsPage parentPanelsPage)
        {
            this.weakParentPanelsPage = parentPanelsPage;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData networkStateChangeData)
        {
            callbackCount++;
            CmsPanelsPage strongParentPanelsPage = weakParentPanelsPage;
            if (strongParentPanelsPage != null && callbackCount != 1 && isNowConnectedToTheNetworkButWasNotConnectedBefore(networkStateChangeData))
            {
                strongParentPanelsPage.fetchDataCreatePanelsPagerAndFilterPage();
            }
        }

        private boolean isNowConnectedToTheNetworkButWasNotConnectedBefore(NetworkStateChangeData networkStateChangeData)
        {
            NetworkState newNetworkState = networkStateChangeData.getNewNetworkState();
            NetworkState previousNetworkState = networkStateChangeData.getPreviousNetworkState();
            // Both states must be present; a missing previous or new state never counts as a
            // reconnection.
            return newNetworkState != null && previousNetworkState != null && newNetworkState.isConnected() && !previousNetworkState.isConnected();
        }
    }

    /**
     * Passes every delivered session configuration to the page, which uses it when building the
     * next panels operation.
     */
    private static class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        private final CmsPanelsPage weakParent;

        public SessionConfigurationCallback(CmsPanelsPage cmsPanelsPage)
        {
            this.weakParent = cmsPanelsPage;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData)
        {
            CmsPanelsPage strongParent = weakParent;
            if (strongParent != null)
            {
                strongParent.setCurrentSessionConfiguration(eventData);
            }
        }
    }
}
