/*
 * Finds video-on-demand assets related to the current playable and shows them grouped by season,
 * or shows a no-result message with an optional provider link. On attach it first gets the VOD
 * provider collection, but only while it still holds the EMPTY sentinel, and then subscribes to
 * the playable. Each new playable cancels the previous round of work. A channel gets its series id
 * from its first EPG schedule item, while a VOD asset supplies its series id directly, and both
 * paths end in fetchVodAssets. CombineLatestCallback merges, sorts and groups the fetched assets,
 * and every dead end calls setNoVodSeries.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.HyperlinkSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForVodAsset;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.vod.AssetAvailabilityFilter;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.impl.VodAssetHelper;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnDemandCardSection extends DynamicCardSectionForPlayable {
    /**
     * Provider ids of the latest playable, set in PlayableCallback before any fetch starts;
     * getEmptyMessageSections builds the provider-page link from them.
     */
    private String providerId;
    private String subProviderId;
    /**
     * Owns the in-flight operations and their finish subscriptions for the current playable; it is
     * replaced on each playable event and cancelled by cancelOperations, so results from an
     * earlier playable are dropped.
     */
    private transient SCRATCHSubscriptionManager operationsSubscriptionManager;
    /**
     * Joins the finish events of the movies and series fetches; kept in a field so
     * cancelOperations can clean it up.
     */
    private transient SCRATCHObservableCombineLatest operationsCombineLatest;
    /**
     * Assets currently shown; each new result is compared against it so subsections are rebuilt
     * only when the list actually changes.
     */
    private transient List<VodAsset> vodAssets;
    /**
     * EMPTY_COLLECTION doubles as a "not loaded yet" marker, which
     * getVodProviderCollectionAndAttachPlayable checks by identity rather than by content.
     */
    private transient VodProviderCollection vodProviderCollection = VodProviderCollection.EMPTY_COLLECTION;
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final PageService pageService;
    private final ParentalControlService parentalControlService;
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
    private final VodProvidersService vodProvidersService;
    private final WatchListService watchListService;
    private final DateProvider dateProvider;

    public OnDemandCardSection(SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                               SCRATCHObservable<Playable> playable,
                               PageService pageService,
                               ParentalControlService parentalControlService,
                               SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                               VodProvidersService vodProvidersService,
                               WatchableDeviceService watchableDeviceService,
                               WatchListService watchListService,
                               DateProvider dateProvider,
                               VodPlatformProvider vodPlatformProvider,
                               DynamicCardSectionForPlayable.Callback callback) {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_ON_DEMAND, DynamicCardSection.DynamicType.ON_DEMAND, playable, callback);

        this.sessionConfiguration = sessionConfiguration;
        this.pageService = pageService;
        this.parentalControlService = parentalControlService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.vodProvidersService = vodProvidersService;
        this.watchListService = watchListService;
        this.dateProvider = dateProvider;
    }

    @Override
    protected void initializeTransients() {
        super.initializeTransients();

        // Restores the sentinel, so the next attach fetches the provider collection again before
        // it subscribes to the playable.
        vodProviderCollection = VodProviderCollection.EMPTY_COLLECTION;
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // The playable is subscribed only once the provider collection is known, because the
        // empty-message link looks up the provider in that collection.
        getVodProviderCollectionAndAttachPlayable(subscriptionManager);
    }

    private void getVodProviderCollectionAndAttachPlayable(final SCRATCHSubscriptionManager subscriptionManager) {
        if (vodProviderCollection == VodProviderCollection.EMPTY_COLLECTION) {
            // Pending states are skipped, so the one-shot callback receives a resolved collection.
            // The subscription lives in the attach manager, so a detach before it resolves also
            // drops the playable attach.
            subscriptionManager.add(ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> observableStateData) {
                    vodProviderCollection = observableStateData.getData();
                    attachPlayable(subscriptionManager);
                }
            }));
        }
        else {
            attachPlayable(subscriptionManager);
        }
    }

    private void attachPlayable(SCRATCHSubscriptionManager subscriptionManager) {
        // Every playable emission runs PlayableCallback, which restarts the whole fetch chain for
        // that playable.
        subscriptionManager.add(playable.subscribe(new PlayableCallback(sessionConfiguration)));
    }

    @Override
    public void doDetach() {
        super.doDetach();
        // Stops any fetch still in flight, so its callbacks cannot replace subsections after
        // detach.
        cancelOperations();
    }

    private void cancelOperations() {
        // Cancelling the manager cancels every operation and one-shot subscription added to it for
        // the current playable.
        SCRATCHCancelableManager.safeCancel(operationsSubscriptionManager);
        if (operationsCombineLatest != null) {
            // Cleaned up and cleared, so the next playable can create its own combine-latest.
            operationsCombineLatest.cleanup();
            operationsCombineLatest = null;
        }
    }

    private void setNoVodSeries() {
        // An empty list rather than the previous assets means any later non-empty result compares
        // unequal and is rendered.
        vodAssets = Collections.emptyList();
        setSubSections(getEmptyMessageSections());
    }

    private List<DynamicCardSubSection> getEmptyMessageSections() {
        // The standard no-result sections are extended with a link to the provider's VOD page when
        // createVodProviderPageHyperlink can build one.
        List<DynamicCardSubSection> list = getNoResultSections();
        DynamicCardSubSection vodProviderPageHyperLink = createVodProviderPageHyperlink(vodProviderCollection, pageService, providerId, subProviderId);
        if (vodProviderPageHyperLink != null) {
            list.add(vodProviderPageHyperLink);
        }
        return list;
    }

    private DynamicCardSubSection createVodProviderPageHyperlink(VodProviderCollection vodProviders,
                                                                 PageService pageService,
                                                                 String svodProviderId,
                                                                 String svodSubProviderId) {
        // Stays null unless the provider is found by both ids, offers a content page and has a
        // non-blank name; callers then add no link.
        HyperlinkSubSectionImpl vodProviderPageHyperLink = null;

        VodProvider vodProvider = vodProviders.findById(svodProviderId, svodSubProviderId);
        if (vodProvider != null && vodProvider.isVodContentPageAvailable()) {
            String vodProviderName = StringUtils.defaultString(vodProvider.getName());
            if (StringUtils.isNotBlank(vodProviderName)) {
                // The route combines both ids with the provider name, and the link text is
                // formatted with the same name.
                String vodProviderPageRoute = RouteUtil.createVodProviderPageRoute(svodProviderId, svodSubProviderId, vodProviderName);
                vodProviderPageHyperLink = new HyperlinkSubSectionImpl(CoreLocalizedStrings.SHOWCARD_DESCRIPTION_HYPERLINK_TEXT_CHANNEL_VOD_STORE.getFormatted(vodProviderName),
                        vodProviderPageRoute);
            }
        }
        return vodProviderPageHyperLink;
    }

    private void fetchVodAssetsForChannel(EpgChannel channel, SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
        // Schedule items are requested starting at the current time; the callback uses only the
        // first one returned.
        SCRATCHOperation<List<EpgScheduleItem>> operation = channel.createANewFetchEpgScheduleItemOperation(dateProvider.now(), 0);
        // Added to the manager so cancelOperations cancels the fetch; the finish listener is
        // registered before start so the result cannot arrive unobserved.
        operationsSubscriptionManager.add(operation);
        operationsSubscriptionManager.add(operation.didFinishEvent().subscribeOnce(new OnDemandCardSectionFetchEpgScheduleItemsOperationCallback(channel, sessionConfiguration)));
        operation.start();
    }

    private void fetchVodAssets(String providerId, String subProviderId, String seriesId, SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
        // Work waits for one session configuration, which feeds the availability filter together
        // with services from the current service factory. The subscription sits in the operations
        // manager, so a playable change before it fires cancels it.
        operationsSubscriptionManager.add(sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                String vodPlatformKey = EnvironmentFactory.currentServiceFactory.provideVodStoreAvailabilityFilterFactory().createPlatformsString();
                List<Operation> operations = new ArrayList<>();
                List<SCRATCHObservable> observables = new ArrayList<>();
                AssetAvailabilityFilter assetAvailabilityFilter = new AssetAvailabilityFilter(
                        eventData,
                        EnvironmentFactory.currentServiceFactory.provideNetworkStateService(),
                        EnvironmentFactory.currentServiceFactory.provideApplicationPreferences(),
                        EnvironmentFactory.currentServiceFactory.provideRightsService(),
                        EnvironmentFactory.currentServiceFactory.provideAuthenticationService());
                // Movies for the provider are fetched whenever a provider id is present, even when
                // there is no series id.
                if (StringUtils.isNotBlank(providerId)) {
                    FetchVodMoviesOperation.Factory factory = EnvironmentFactory.currentServiceFactory.provideFetchVodMoviesOperationFactory();
                    FetchVodMoviesOperation operation = factory.createNew(providerId, subProviderId, vodPlatformKey, assetAvailabilityFilter);
                    operations.add(operationsSubscriptionManager.add(operation));
                    observables.add(operation.didFinishEvent());
                }
                // The series fetch needs both ids. Example: a VOD asset with provider "p" and a
                // blank series id yields only the movies fetch, so the combined event carries a
                // single result.
                if (StringUtils.isNotBlank(seriesId) && StringUtils.isNotBlank(providerId)) {
                    FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodSeriesOperationFactory();
                    FetchVodSeriesOperation operation = fetchVodSeriesOperationFactory.createNew(providerId, seriesId, vodPlatformKey, assetAvailabilityFilter);
                    operations.add(operationsSubscriptionManager.add(operation));
                    observables.add(operation.didFinishEvent());
                }
                if (!observables.isEmpty()) {
                    // The combined observable emits once every finish event has fired, carrying
                    // their results in an array.
                    operationsCombineLatest = SCRATCHObservableCombineLatest.newFromList(observables);
                    operationsSubscriptionManager.add(operationsCombineLatest.subscribeOnce(new CombineLatestCallback()));
                    // Operations start only after the combined callback is subscribed, so neither
                    // finish event can precede it.
                    for (Operation operation : operations) {
                        operation.start();
                    }
                }
                else {
                    // Without a provider id nothing is fetched, so the no-result message is shown
                    // directly.
                    setNoVodSeries();
                }
            }
        }));
    }

    private int getSeasonNumber(VodAsset vodAsset) {
        // Movies have no season, so they all share the key Integer.MIN_VALUE, which
        // createDynamicCardSubSectionWithSeasons moves to the end.
        return vodAsset.getShowType() == ShowType.MOVIE ? Integer.MIN_VALUE : vodAsset.getSeasonNumber();
    }

    private List<DynamicCardSubSection> createDynamicCardSubSectionWithSeasons(Map<Integer, List<DynamicCardSubSectionItem>> seasons) {
        ArrayList<Integer> seasonsArrayList = new ArrayList<>(seasons.keySet());
        // Keys are sorted ascending, and the movie key, which always sorts first, is then moved
        // last. Example: keys {3, MIN_VALUE, 1} sort to [MIN_VALUE, 1, 3] and become [1, 3,
        // MIN_VALUE].
        Collections.sort(seasonsArrayList);
        // The cast makes this remove(Object), removing the movie key; an int argument would be
        // taken as a list index.
        if (seasonsArrayList.remove((Integer) Integer.MIN_VALUE)) {
            seasonsArrayList.add(Integer.MIN_VALUE);
        }

        List<DynamicCardSubSection> subSections = new ArrayList<>(seasonsArrayList.size());
        // The movie group counts as a key here, so one season plus movies is treated as multiple
        // seasons for the titles.
        boolean hasMultipleSeasons = seasons.size() > 1;

        for (Integer seasonId : seasonsArrayList) {
            // One subsection per key in the order computed above, titled by VodAssetHelper from
            // the season number and whether several groups exist.
            subSections.add(createDynamicCardSubSectionWithItems(seasons.get(seasonId), VodAssetHelper.titleForSeason(seasonId, hasMultipleSeasons)));
        }
        return subSections;
    }

    private class PlayableCallback implements SCRATCHObservable.Callback<Playable> {
        private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

        public PlayableCallback(SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable playable) {
            // Previous work is cancelled first, so a late result for an older playable cannot
            // overwrite this one.
            cancelOperations();

            // A fresh manager is needed because the previous one was just cancelled.
            operationsSubscriptionManager = new SCRATCHSubscriptionManager();
            // Stored before any fetch so the empty-message link matches this playable; a null
            // playable clears both ids and ends in the no-result message.
            providerId = playable != null ? playable.getProviderId() : null;
            subProviderId = playable != null ? playable.getSubProviderId() : null;
            if (playable instanceof EpgChannel) {
                // Channels have no series id of their own, so one is resolved from the schedule
                // first.
                fetchVodAssetsForChannel((EpgChannel) playable, sessionConfiguration);
            }
            else if (playable instanceof VodAsset) {
                fetchVodAssets(playable.getProviderId(), playable.getSubProviderId(), ((VodAsset) playable).getSeriesId(), sessionConfiguration);
            }
            else {
                // Any other playable type has no related on-demand content to look up.
                setNoVodSeries();
            }
        }
    }

    private class CombineLatestCallback implements SCRATCHObservable.Callback<Object[]> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData) {
            // Only results without errors or cancellation contribute; if one fetch fails, the
            // other's assets are still shown.
            List<VodAsset> assets = new ArrayList<>();
            for (Object result : eventData) {
                if (result instanceof FetchVodSeriesOperation.Result) {
                    FetchVodSeriesOperation.Result seriesResults = (FetchVodSeriesOperation.Result) result;
                    if (!seriesResults.hasErrors() && !seriesResults.isCancelled()) {
                        // Series results wrap their assets in a value object, while movie results
                        // are the asset list itself.
                        List<VodAsset> newVodAssets = seriesResults.getSuccessValue().getAssets();
                        assets.addAll(newVodAssets);
                    }
                }
                else if (result instanceof FetchVodMoviesOperation.Result) {
                    FetchVodMoviesOperation.Result moviesResult = (FetchVodMoviesOperation.Result) result;
                    if (!moviesResult.hasErrors() && !moviesResult.isCancelled()) {
                        assets.addAll(moviesResult.getSuccessValue());
                    }
                }
            }

            // Sorting by season and episode first, then moving movies to the end, gives episodes
            // in order followed by movies.
            VodAssetHelper.sortInPlaceBySeasonsAndEpisodes(assets);

            VodAssetHelper.sortInPlaceMoviesLast(assets);

            if (assets.size() > 0) {
                // A list equal to the one shown leaves the existing subsections untouched.
                if (!SCRATCHObjectUtils.nullSafeObjectEquals(vodAssets, assets)) {
                    vodAssets = assets;
                    Map<Integer, List<DynamicCardSubSectionItem>> seasons = new HashMap<>();
                    for (VodAsset vodAsset : vodAssets) {
                        DynamicCardSubSectionItemForVodAsset dynamicCardSubSectionItem = new DynamicCardSubSectionItemForVodAsset(vodAsset, watchListService, parentalControlService, parentalControlSettingsConfiguration, dynamicCardSubSectionItemForPlayableCallback());
                        // Items are grouped by getSeasonNumber; the HashMap loses key order, which
                        // createDynamicCardSubSectionWithSeasons restores, while items inside a
                        // group keep the sorted asset order.
                        List<DynamicCardSubSectionItem> season = seasons.get(getSeasonNumber(vodAsset));
                        if (season == null) {
                            season = new ArrayList<>();
                            seasons.put(getSeasonNumber(vodAsset), season);
                        }
                        season.add(dynamicCardSubSectionItem);
                    }
                    List<DynamicCardSubSection> dynamicCardSubSectionWithSeasons = createDynamicCardSubSectionWithSeasons(seasons);
                    if (dynamicCardSubSectionWithSeasons.size() > 0) {
                        setSubSections(dynamicCardSubSectionWithSeasons);
                    }
                    else {
                        setNoVodSeries();
                    }
                }
            }
            else {
                // Reached when every fetch failed, was cancelled or returned no assets.
                setNoVodSeries();
            }
        }
    }

    private class OnDemandCardSectionFetchEpgScheduleItemsOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>> {
        private final EpgChannel channel;
        private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

        public OnDemandCardSectionFetchEpgScheduleItemsOperationCallback(EpgChannel channel, SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
            this.channel = channel;
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData) {
            // Errors, cancellation, an empty schedule or a first item without a series id all end
            // in the no-result message.
            if (!eventData.hasErrors() && !eventData.isCancelled()) {
                List<EpgScheduleItem> scheduleItems = eventData.getSuccessValue();
                if (scheduleItems.size() > 0) {
                    EpgScheduleItem epgScheduleItem = scheduleItems.get(0);
                    if (epgScheduleItem.getSeriesId() != null) {
                        // The channel's provider ids are passed on, the same values
                        // PlayableCallback stored for the empty-message link.
                        fetchVodAssets(channel.getProviderId(), channel.getSubProviderId(), epgScheduleItem.getSeriesId(), sessionConfiguration);
                    }
                    else {
                        setNoVodSeries();
                    }
                }
                else {
                    setNoVodSeries();
                }
            }
            else {
                setNoVodSeries();
            }
        }
    }
}
