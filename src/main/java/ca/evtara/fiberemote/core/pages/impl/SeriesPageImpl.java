/*
 * Builds a series detail page from a series excerpt and fills it in by fetching the full series.
 * While attached, the page refetches whenever the page filters or the parental control settings
 * change. Each successful fetch becomes one panel of episode cells per season, published through
 * an observable pager; a failed or cancelled fetch, or a blank provider or series id, yields a
 * single "no episode available" panel instead. Observables for description, genre, provider name,
 * card artwork and channel logo are filled by notifyInitialValues at construction and
 * deserialization, again when the provider collection arrives, and after each successful fetch.
 * Transient observables and factories are rebuilt in readObject.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.NoExecuteCallback;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.BaseCardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.strategy.factory.VodAssetRouteStrategyFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SeriesSeasonEpisodesFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodAssetForSeriesPageContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodSeriesPageContentItem;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.impl.NavigationQualifier;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetHelper;
import ca.evtara.fiberemote.core.vod.impl.VodSeriesExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page is its own fetch callback, so results reach didFinish on this instance.
 */
public class SeriesPageImpl extends AttachableMultipleTimes implements SeriesPage, FetchVodSeriesOperation.Callback {

    /**
     * Emits the errors of each finished fetch, or an empty list on success; it is not transient,
     * so the constructor creates it once.
     */
    private final SCRATCHObservableImpl<List<ca.evtara.fiberemote.core.Error>> updatedEvent;
    private VodProviderCollection vodProviderCollection;
    private VodSeriesExcerpt seriesExcerpt;
    private VodSeries series;
    private ArtworkService artworkService;
    private ParentalControlService parentalControlService;
    private NavigationService navigationService;
    /**
     * Transient fields are not serialized; readObject fetches the factories again and recreates
     * the observables, while an in-flight fetch operation is simply not carried over.
     */
    transient private FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory;
    transient private FetchVodSeriesOperation fetchVodSeriesOperation;
    transient private SCRATCHObservableImpl<Pager<Panel>> onPanelsPagerUpdated;
    transient private SCRATCHObservableImpl<BaseCardArtworkManager> cardArtworkManager;
    transient private SCRATCHObservableImpl<CardLogoInfoManager> cardLogoInfoManager;
    transient private SCRATCHObservableImpl<String> descriptionObservable;
    transient private SCRATCHObservableImpl<String> genreObservable;
    transient private SCRATCHObservableImpl<String> providerNameObservable;
    private final SCRATCHObservableImpl<Boolean> visibility;
    /**
     * Filled from the matched provider's artworks and read by createChannelLogoManager; while it
     * is null, no logo manager is published.
     */
    public List<Artwork> channelLogoArtworks;
    private NavigateToRouteExecutableCallbackFactory<VodAssetExcerpt> executableCallbackFactory;
    private PageFilters pageFilters;
    transient private VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    private String subRoute;
    private VodProvidersService vodProvidersService;
    private WatchListService watchListService;
    transient private SCRATCHObservableImpl<ContentItem> seriesContentItem;
    private boolean seriesPageUpdateCompleted = false;

    /**
     * Every other constructor chains here first, so the observables exist before any notify method
     * writes into them.
     */
    public SeriesPageImpl() {
        initializeTransients();
        updatedEvent = new SCRATCHObservableImpl<>(true);
        visibility = new SCRATCHObservableImpl<>(true, true);
    }

    /**
     * The full series doubles as the excerpt, so description and genre are available immediately
     * without a fetch; the services and filters are left unset by this constructor.
     */
    public SeriesPageImpl(final VodSeries series) {
        this();
        Validate.notNull(series);
        this.seriesExcerpt = series;
        this.series = series;
        notifyInitialValues();
    }

    public SeriesPageImpl(final VodSeriesExcerpt seriesExcerpt,
                          FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory,
                          VodProvidersService vodProvidersService,
                          PageFilters pageFilters,
                          VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                          ParentalControlService parentalControlService,
                          NavigationService navigationService,
                          String subRoute,
                          ArtworkService artworkService,
                          WatchListService watchListService) {
        this();
        this.artworkService = artworkService;
        Validate.notNull(seriesExcerpt);
        this.parentalControlService = parentalControlService;
        this.navigationService = navigationService;
        this.seriesExcerpt = seriesExcerpt;
        this.fetchVodSeriesOperationFactory = fetchVodSeriesOperationFactory;
        this.pageFilters = pageFilters;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        this.subRoute = subRoute;
        this.vodProvidersService = vodProvidersService;
        this.watchListService = watchListService;
        this.executableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<>(
                navigationService, VodAssetRouteStrategyFactory.valueOf(NavigationQualifier.SHOW_DETAILS));

        // A fetch needs both ids, so a blank excerpt gets the empty-data panel right away instead
        // of waiting for a fetch.
        if (isSeriesExcerptBlank()) {
            notifyPanelsAvailable(createPanelsForEmptyData());
        }

        notifyInitialValues();
    }

    /**
     * Custom deserialization: default fields are restored first, then the factories come from the
     * current service factory. initializeTransients must run before notifyInitialValues, because
     * the notify methods write into the recreated observables.
     */
    private void readObject(final ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        inputStream.defaultReadObject();
        fetchVodSeriesOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodSeriesOperationFactory();
        vodStoreAvailabilityFilterFactory = EnvironmentFactory.currentServiceFactory.provideVodStoreAvailabilityFilterFactory();
        initializeTransients();
        notifyInitialValues();
    }

    private void initializeTransients() {
        onPanelsPagerUpdated = new SCRATCHObservableImpl<>(true);
        cardArtworkManager = new SCRATCHObservableImpl<>(true);
        cardLogoInfoManager = new SCRATCHObservableImpl<>(true);
        // Description, genre and provider name start as empty strings rather than null.
        descriptionObservable = new SCRATCHObservableImpl<>(true, "");
        genreObservable = new SCRATCHObservableImpl<>(true, "");
        providerNameObservable = new SCRATCHObservableImpl<>(true, "");
        seriesContentItem = new SCRATCHObservableImpl<>(true);
    }

    /**
     * Publishes what can be derived without a fetch; passing null for the provider makes the name
     * fall back to the excerpt's ids until the provider collection arrives.
     */
    private void notifyInitialValues() {
        createCardArtworkManager();
        createChannelLogoManager();
        notifyDescription();
        notifyGenre();
        notifyProviderName(null);
    }

    @Override
    protected void doAttach(final SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The blank check is repeated on each attach, so an excerpt without ids never subscribes
        // and never fetches.
        if (isSeriesExcerptBlank()) {
            notifyPanelsAvailable(createPanelsForEmptyData());
        } else {
            // Every filter selection event starts a new fetch, so the episode list follows the
            // selected filters.
            subscriptionManager.add(pageFilters.onFiltersSelectionUpdated().subscribe(
                    new SCRATCHObservable.Callback<PageFilters>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData) {
                            fetchVodSeries();
                        }
                    }));

            // A parental control change also refetches, so the episode list reflects the new
            // settings.
            subscriptionManager.add(parentalControlService.onParentalControlSettingsChanged().subscribe(
                    new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData) {
                            fetchVodSeries();
                        }
                    }));

            subscribeToVodProviderCollection(subscriptionManager);
        }
    }

    /**
     * Blank when either the provider id or the series id is blank.
     */
    private boolean isSeriesExcerptBlank() {
        return StringUtils.isBlank(seriesExcerpt.getProviderId()) || StringUtils.isBlank(seriesExcerpt.getSeriesId());
    }

    private void subscribeToVodProviderCollection(SCRATCHSubscriptionManager subscriptionManager) {
        if (vodProvidersService != null) {
            // Only the first non-pending state is handled, because of subscribeOnce after skipping
            // the initial pending state; a failed state leaves the collection null and the
            // fallback provider name in place.
            subscriptionManager.add(ObservableFilter.<VodProviderCollection>ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
                    .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData) {
                    if (eventData.isSuccess()) {
                        vodProviderCollection = eventData.getData();
                        // The collection is needed before the artwork manager can be built, since
                        // content availability depends on subscriptions.
                        createCardArtworkManager();
                        if (seriesExcerpt != null) {
                            // Looks up the provider by id and sub-provider id; if nothing matches,
                            // the name stays the id fallback and no logo is shown.
                            VodProvider vodProvider = SeriesPageImpl.this.vodProviderCollection.findById(seriesExcerpt.getProviderId(),
                                    seriesExcerpt.getSubProviderId());
                            if (vodProvider != null) {
                                notifyProviderName(vodProvider);
                                channelLogoArtworks = vodProvider.getArtworks();
                                createChannelLogoManager();
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Without a provider, the sub-provider id wins over the provider id; for example, provider "A"
     * with sub-provider "B" shows "B" until the collection resolves a real name.
     */
    private void notifyProviderName(VodProvider vodProvider) {
        String providerName;
        if (vodProvider == null) {
            if (StringUtils.isNotEmpty(seriesExcerpt.getSubProviderId())) {
                providerName = seriesExcerpt.getSubProviderId();
            } else {
                providerName = seriesExcerpt.getProviderId();
            }
        } else {
            providerName = vodProvider.getName();
        }
        providerNameObservable.notifyEventIfChanged(providerName);
    }

    private void notifyDescription() {
        descriptionObservable.notifyEventIfChanged(series != null ? series.getDescription() : "");
    }

    private void notifyGenre() {
        genreObservable.notifyEventIfChanged(series != null ? Joiner.on(", ").join(series.getGenres()) : "");
    }

    /**
     * Uses notifyEvent rather than notifyEventIfChanged, so a fresh manager with the current
     * availability is published every time.
     */
    private void createCardArtworkManager() {
        if (vodProviderCollection != null && seriesExcerpt != null) {
            cardArtworkManager.notifyEvent(AssetCardArtworkManagerFactory.createAssetCardManager(
                    ShowType.TV_SHOW, seriesExcerpt.getArtworks(), isContentAvailable()));
        } else {
            cardArtworkManager.notifyEventIfChanged(null);
        }
    }

    private void createChannelLogoManager() {
        // TVOD content never gets a logo. SVOD passes its provider id, and any other product type
        // passes an empty provider id.
        if (channelLogoArtworks != null && seriesExcerpt != null && seriesExcerpt.getProductType() != ProductType.TVOD) {
            String logoProviderId;
            if (seriesExcerpt.getProductType() == ProductType.SVOD) {
                logoProviderId = seriesExcerpt.getProviderId();
            } else {
                logoProviderId = "";
            }
            cardLogoInfoManager.notifyEventIfChanged(new CardLogoInfoManagerImpl(channelLogoArtworks, logoProviderId));
        } else {
            cardLogoInfoManager.notifyEventIfChanged(null);
        }
    }

    /**
     * Cancelling and removing the callback from the previous operation keeps a stale, slower
     * response from overwriting the result of the newest request.
     */
    private void fetchVodSeries() {
        if (fetchVodSeriesOperation != null) {
            fetchVodSeriesOperation.removeCallbackAndCancel();
        }
        fetchVodSeriesOperation = fetchVodSeriesOperationFactory.createNew(seriesExcerpt.getProviderId(), seriesExcerpt.getSeriesId(),
                vodStoreAvailabilityFilterFactory.createPlatformsString(), null);
        fetchVodSeriesOperation.setCallback(this);
        fetchVodSeriesOperation.start();
    }

    @Override
    public SCRATCHObservable<ContentItem> seriesContentItem() {
        return seriesContentItem;
    }

    @Override
    public SCRATCHObservable<String> nonEmptyDescription() {
        // Maps a null or empty description to the localized "not available" text; each call
        // returns a new mapped observable.
        return descriptionObservable.map(new SCRATCHFunction<String, String>() {
            @Override
            public String apply(String description) {
                return SCRATCHStringUtils.isNullOrEmpty(description) ? CoreLocalizedStrings.SHOWCARD_SECTION_DESCRIPTION_NOT_AVAILABLE
                        .get() : description;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> genre() {
        return genreObservable;
    }

    /**
     * TVOD counts as available without a subscription; other types need a subscription to the
     * excerpt's provider. The method reads vodProviderCollection, which createCardArtworkManager
     * checks for null before calling.
     */
    public boolean isContentAvailable() {
        return seriesExcerpt.getProductType() == ProductType.TVOD
                || vodProviderCollection.isSubscribedToProvider(seriesExcerpt.getProviderId());
    }

    @Override
    public String getTitle() {
        return seriesExcerpt.getName();
    }

    @Override
    public RadioGroup availablePagesOptions() {
        // This page offers no page options.
        return null;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated() {
        return onPanelsPagerUpdated;
    }

    /**
     * Synchronized so that pagers built from concurrent callers are published one at a time; each
     * call replaces the whole pager, and the placeholder covers a page with no content.
     */
    private synchronized void notifyPanelsAvailable(List<Panel> panelList) {
        final SimplePager<Panel> panelSimplePager = new SimplePager<>(panelList, false);
        panelSimplePager.setEmptyPagePlaceholder(new VodSeriesFilteredOutEmptyPagePlaceholder());
        onPanelsPagerUpdated.notifyEvent(panelSimplePager);
    }

    /**
     * Groups assets by season, visits seasons in ascending order and sorts each season's assets in
     * place. It then builds one panel per season whose cells navigate to show details.
     */
    private List<Panel> createPanelsFromVodAssetList(List<VodAsset> assets) {
        List<Panel> panels = new ArrayList<>();
        Map<Integer, List<VodAsset>> assetsPerSeasonNumber = groupAssetsPerSeasonNumber(assets);
        List<Integer> seasonNumbers = getSeasonNumbers(assetsPerSeasonNumber);
        for (Integer seasonNumber : seasonNumbers) {
            List<VodAsset> vodAssets = assetsPerSeasonNumber.get(seasonNumber);
            VodAssetHelper.sortInPlaceBySeasonsAndEpisodes(vodAssets);
            SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();
            // The title form depends on the season count; for example, assets from seasons 1 and 3
            // give two keys, so hasManySeasons is true for both tabs.
            seriesSeasonEpisodesFlowPanel.title = getSeasonTabTitle(assetsPerSeasonNumber.size() > 1, seasonNumber);
            panels.add(seriesSeasonEpisodesFlowPanel);

            ArrayList<Cell> cells = new ArrayList<>();
            for (VodAsset vodAsset : vodAssets) {
                cells.add(new VodAssetForSeriesPageContentItem(vodAsset, artworkService, vodProvidersService, watchListService,
                        CanPlayVodAssetStrategy.ONLY_SUBSCRIBED, executableCallbackFactory.createCallback(vodAsset)));
            }

            seriesSeasonEpisodesFlowPanel.setCellsPager(PagerAdapterFromList.createWithList(cells));
        }
        return panels;
    }

    private String getSeasonTabTitle(boolean hasManySeasons, Integer seasonNumber) {
        return VodAssetHelper.titleForSeason(seasonNumber, hasManySeasons);
    }

    /**
     * Sorts season numbers ascending by subtraction, for example 3 and 1 compare as 2, so 1 comes
     * first.
     */
    private List<Integer> getSeasonNumbers(Map<Integer, List<VodAsset>> assetsPerSeasonNumber) {
        ArrayList<Integer> seasonNumbers = new ArrayList<>(assetsPerSeasonNumber.keySet());
        Collections.sort(seasonNumbers, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return (o1 - o2);
            }
        });
        return seasonNumbers;
    }

    /**
     * Within a season, assets keep their input order until the caller sorts them.
     */
    private Map<Integer, List<VodAsset>> groupAssetsPerSeasonNumber(List<VodAsset> assets) {
        Map<Integer, List<VodAsset>> assetsPerSeasonMap = new HashMap<>();
        for (VodAsset asset : assets) {
            List<VodAsset> seasonAssets = assetsPerSeasonMap.get(asset.getSeasonNumber());
            if (seasonAssets == null) {
                seasonAssets = new ArrayList<>();
                assetsPerSeasonMap.put(asset.getSeasonNumber(), seasonAssets);
            }
            seasonAssets.add(asset);
        }
        return assetsPerSeasonMap;
    }

    @Override
    public void didFinish(FetchVodSeriesOperation.Result operationResult) {
        List<Panel> pagePanels;
        // A cancelled operation is treated like an error: empty-data panel plus an error event.
        if (operationResult.hasErrors() || operationResult.isCancelled()) {
            pagePanels = createPanelsForEmptyData();
            updatedEvent.notifyEvent(operationResult.getErrors());
        } else {
            series = operationResult.getVodSeries();
            Validate.notNull(series);
            seriesPageUpdateCompleted = true;
            // The excerpt is replaced by the fetched series, so later refetches, artwork and logo
            // use the full data.
            seriesExcerpt = series;
            // Publishes a card item for the whole series; its execute callback does nothing.
            seriesContentItem.notifyEvent(new VodSeriesPageContentItem(series, artworkService, vodProvidersService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED, new NoExecuteCallback()));
            pagePanels = createPanelsFromVodAssetList(series.getAssets());
            // Artwork, logo, description and genre are recomputed only after series and
            // seriesExcerpt are updated, since they read those fields.
            createCardArtworkManager();
            createChannelLogoManager();
            notifyDescription();
            notifyGenre();
            updatedEvent.notifyEvent(Collections.<ca.evtara.fiberemote.core.Error>emptyList());
        }
        // Panels are published on both success and failure, so the pager always reflects the
        // latest fetch.
        notifyPanelsAvailable(pagePanels);
    }

    /**
     * A single panel whose title is the "no episode available" text, with no cells pager set.
     */
    private List<Panel> createPanelsForEmptyData() {
        List<Panel> panels = new ArrayList<>();
        SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();
        seriesSeasonEpisodesFlowPanel.title = CoreLocalizedStrings.SERIES_PAGE_EPISODE_SECTION_NO_EPISODE_AVAILABLE.get();
        panels.add(seriesSeasonEpisodesFlowPanel);
        return panels;
    }

    @Override
    public PageFilters getPageFilters() {
        return pageFilters;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setVisibility(boolean visible) {
        // Repeating the same visibility value emits nothing.
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility() {
        return visibility;
    }
}
