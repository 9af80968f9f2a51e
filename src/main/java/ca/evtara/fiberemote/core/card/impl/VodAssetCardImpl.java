/*
 * Drives the show card for one on-demand asset. It starts from a lightweight excerpt, fetches the
 * full asset and the provider collection in parallel, and merges both results in update() into the
 * artwork, logo, status label and card state. update publishes the asset through
 * observableVodAsset, whose subscriber rebuilds the description, reviews, series and people
 * sections. getButtonList reads the last published asset, subscribedToProvider and vodProviders,
 * so the buttons reflect whatever update last stored. Services are obtained in
 * initializeTransients and subscribed in doAttach; download, watch list and onboarding changes
 * each end in notifyDataChanged so the card re-reads its state.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardError;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.VodAssetCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardbutton.impl.CardButtonImpl;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.CinocheCriticsSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.CinocheScoreSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.DataNotAvailableTextSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.RottenTomatoesCriticsSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.RottenTomatoesScoreSubSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicDescriptionSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.PeopleCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.AvailabilitySubSectionHelper;
import ca.evtara.fiberemote.core.downloadandgo.AssetDownloadMonitor;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadQueueElement;
import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogHelper;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.onboarding.impl.OnBoardingManagerImpl;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.vod.CinocheCritic;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodMedia;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.parentalcontrol.ParentalControlUnlockParametersFromVodAsset;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;

/**
 * Most state here is written by update() and read by getButtonList(). Until the full asset is
 * published, getButtonList sees a null asset and offers only the disabled fallback button.
 */
public class VodAssetCardImpl extends CardImpl implements  VodAssetCard
{
    /**
     * Identity keys for the two parallel fetches in loadCardData. Each tag is a plain Object, so
     * it only equals itself, and the same tag both records and reads back its result.
     */
    private static final Object OPERATION_TAG_FETCH_VOD_PROVIDERS = new Object();
    private static final Object OPERATION_TAG_FETCH_VOD_ASSET = new Object();

    /**
     * These transient services and subscription holders are set in initializeTransients rather
     * than in the constructor.
     */
    private transient ApplicationPreferences applicationPreferences;
    private transient WatchListService watchListService;
    private transient DownloadManager downloadManager;
    private transient AssetDownloadMonitor assetDownloadMonitor;
    /**
     * Owns the provider subscription, the asset fetch and the asset subscription of the current
     * load, so one cancelAll drops all three before a reload or on detach.
     */
    private transient SCRATCHCancelableManager cardDataCancelableManager;
    /**
     * Kept so prepareWatchListSubscription and doDetach can cancel the previous watch list
     * subscription, and the card never holds two at once.
     */
    private transient SCRATCHObservable.Token watchListSubscriptionToken;
    private transient OnBoardingManager onBoardingManager;

    /**
     * Last provider collection stored by update. It is null until the first update and never null
     * afterwards, because update falls back to the empty collection.
     */
    private VodProviderCollection vodProviders;
    /**
     * Provider id used as the logo placeholder. It is set only for non-TVOD assets with a matching
     * provider; otherwise it keeps its earlier value.
     */
    private String channelLogoPlaceholder;
    private List<Artwork> channelArtworks;
    /**
     * Whether the user subscribes to the asset's provider, recomputed on each update. It gates
     * SVOD playability, the SVOD watch and device buttons, the download buttons and the
     * not-subscribed label.
     */
    private boolean subscribedToProvider;

    /**
     * Card sections, kept so their data can be updated once the asset is loaded.
     */
    private DynamicDescriptionSection descriptionSection;

    /**
     * Like descriptionSection, these are recreated on every asset emission by
     * createPendingCardSections and then filled by the asset subscriber in loadCardData.
     */
    private DynamicCardSectionImpl reviewSection;
    private SeriesOnDemandCardSection seriesOnDemandCardSection;
    private PeopleCardSectionImpl peopleCardSection;

    /**
     * Holds the full asset once it has been fetched. Its getLastResult is what getAsset, the
     * buttons and the unlock parameters read.
     */
    private SCRATCHObservableImpl<VodAsset> observableVodAsset = new SCRATCHObservableImpl<VodAsset>(true);
    /**
     * Starts as the excerpt passed in and is replaced by the full asset in update. After a
     * successful fetch, title, rights and provider lookups therefore use the full data.
     */
    private VodAssetExcerpt vodAssetExcerpt;

    /**
     * Final collaborators given to the constructor; unlike the transient services,
     * initializeTransients does not rebuild them.
     */
    private final RightsService rightsService;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    private final VodProvidersService vodProvidersService;
    private final ArtworkService artworkService;

    public VodAssetCardImpl(VodAssetExcerpt vodAssetExcerpt,
                            FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                            VodProvidersService vodProvidersService,
                            RightsService rightsService,
                            ArtworkService artworkService,
                            NavigationService navigationService)
    {
        // Every dependency is checked as non-null up front, so later code dereferences them
        // without checks. navigationService is stored in the inherited field.
        Validate.notNull(vodAssetExcerpt);
        Validate.notNull(fetchVodAssetOperationFactory);
        Validate.notNull(vodProvidersService);
        Validate.notNull(artworkService);
        Validate.notNull(navigationService);
        Validate.notNull(rightsService);

        this.rightsService = rightsService;
        this.vodAssetExcerpt = vodAssetExcerpt;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        this.vodProvidersService = vodProvidersService;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
    }

    /**
     * Takes the watch list service, download manager and preferences from the current service
     * factory, and builds a fresh cancelable manager and onboarding manager. super runs first, so
     * inherited transients exist before these are set.
     */
    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        this.watchListService = EnvironmentFactory.currentServiceFactory.provideWatchListService();
        this.cardDataCancelableManager = new SCRATCHCancelableManager();
        this.downloadManager = EnvironmentFactory.currentServiceFactory.provideDownloadManager();
        this.applicationPreferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
        // The onboarding manager reads and writes seen steps through the application preferences
        // and serializer, scoped to the current platform.
        this.onBoardingManager = new OnBoardingManagerImpl(applicationPreferences,
                EnvironmentFactory.currentServiceFactory.providePendingStateSupportedSessionConfiguration(),
                EnvironmentFactory.currentServiceFactory.provideOnBoardingSeenStepsSerializer(),
                CorePlatform.getCurrentPlatform());
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The download monitor is created only when Download and Go is enabled. It must exist
        // before super.doAttach, whose session callback starts the data load that builds the
        // download button.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED))
        {
            // The monitor is keyed by the excerpt's asset id. Every download event it reports
            // triggers notifyDataChanged, so the download buttons follow the current state. The
            // subscription is added to the attach manager, so it ends with this attachment.
            assetDownloadMonitor = downloadManager.getAssetDownloadMonitor(vodAssetExcerpt.getAssetId());
            assetDownloadMonitor.attach();
            subscriptionManager.add(assetDownloadMonitor.download().subscribe(new SCRATCHObservable.Callback<DownloadQueueElement>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, DownloadQueueElement downloadQueueElement)
                {
                    notifyDataChanged();
                }
            }));
        }

        super.doAttach(subscriptionManager);

        // Onboarding subscriptions go into the same manager, so they also end with this
        // attachment.
        subscriptionManager.add(onBoardingManager.attach());

        // From here on, any watch list change refreshes the card; see WatchListsCallback.
        prepareWatchListSubscription();
    }

    @Override
    public void doDetach()
    {
        super.doDetach();

        // The watch list token is not in the subscription manager, so it is cancelled by hand
        // here. The load operations are cancelled so that a late fetch cannot update a detached
        // card.
        SCRATCHCancelableManager.safeCancel(watchListSubscriptionToken);
        watchListSubscriptionToken = null;
        cardDataCancelableManager.cancelAll();

        // Mirrors doAttach: the monitor was only created and attached when this preference was on.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED))
        {
            assetDownloadMonitor.detach();
        }
    }

    @Override
    protected void forceReloadAll()
    {
        // A reload always starts from the current excerpt, which after a first successful update
        // is the full asset.
        loadCardData(vodAssetExcerpt);
    }

    private void loadCardData(VodAssetExcerpt vodAssetExcerpt)
    {
        // Drops any previous load first, so a stale fetch or subscription from an earlier call
        // cannot complete this call's execution list.
        cardDataCancelableManager.cancelAll();

        // The listener fires once both tags have reported. AllDataFetchedListener then reads the
        // results back by tag.
        ParallelAsyncExecutionList parallelAsyncExecutionList = new ParallelAsyncExecutionList(new AllDataFetchedListener());
        parallelAsyncExecutionList.add(OPERATION_TAG_FETCH_VOD_PROVIDERS);
        parallelAsyncExecutionList.add(OPERATION_TAG_FETCH_VOD_ASSET);

        // The initial pending state is skipped and subscribeOnce takes a single event, so the
        // first settled state completes the provider tag, whether it succeeded or not. update only
        // uses that state when isSuccess is true.
        cardDataCancelableManager.add(ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                parallelAsyncExecutionList.executionCompleted(OPERATION_TAG_FETCH_VOD_PROVIDERS, eventData);
            }
        }));


        // Fast path: if nothing has been published yet and the excerpt is already a full VodAsset,
        // the card is filled from it at once instead of waiting for the fetch. update accepts a
        // null provider result and keeps the stored collection or the empty one.
        if (observableVodAsset.getLastResult() == null && vodAssetExcerpt instanceof VodAsset)
        {
            FetchVodAssetOperation.Result fetchVodAssetResult = FetchVodAssetOperation.Result.createWithVodAsset((VodAsset) vodAssetExcerpt);
            SCRATCHObservableStateData<VodProviderCollection> fetchVodProvidersResult = (SCRATCHObservableStateData<VodProviderCollection>) parallelAsyncExecutionList.getResultFor(OPERATION_TAG_FETCH_VOD_PROVIDERS);
            update(fetchVodAssetResult, fetchVodProvidersResult);
        }

        // With no excerpt artworks, a not-loaded-yet manager is shown; update replaces it once the
        // full asset is known.
        if (SCRATCHCollectionUtils.isNullOrEmpty(vodAssetExcerpt.getArtworks()))
        {
            cardArtworkManager.notifyEventIfChanged(new ArtworksNotLoadedYetCardManager(true));
        }
        else
        {
            cardArtworkManager.notifyEventIfChanged(createCardArtworkManager(vodAssetExcerpt));
        }

        FetchVodAssetOperation fetchVodAssetOperation;

        // The asset id is preferred. The mds id lookup is used only when the excerpt has no asset
        // id.
        if (vodAssetExcerpt.getAssetId()!= null)
        {
            fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForAssetId(vodAssetExcerpt.getAssetId(), EnvironmentFactory.currentServiceFactory.provideParentalControlService());
        }
        else
        {
            fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForMdsId(vodAssetExcerpt.getMdsId(), EnvironmentFactory.currentServiceFactory.provideParentalControlService());
        }
        // Registered with the manager, so a later cancelAll also stops this fetch.
        cardDataCancelableManager.add(fetchVodAssetOperation);

        fetchVodAssetOperation.setCallback(new FetchVodAssetOperation.Callback()
        {
            @Override
            public void didFinish(FetchVodAssetOperation.Result operationResult)
            {
                // Cancelled results are dropped, so a cancelled load never completes its execution
                // list and update is not called for it.
                if (!operationResult.isCancelled())
                {
                    parallelAsyncExecutionList.executionCompleted(OPERATION_TAG_FETCH_VOD_ASSET, operationResult);
                }
            }
        });
        fetchVodAssetOperation.start();

        // Each published asset rebuilds all four sections. createPendingCardSections must run
        // first because it assigns the section fields that the following calls fill in. Only then
        // is the new list published.
        cardDataCancelableManager.add(observableVodAsset.subscribe(new SCRATCHObservable.Callback<VodAsset>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, VodAsset vodAsset)
            {
                ArrayList<CardSection> pendingCardSections = createPendingCardSections(vodAsset);

                updateDescriptionSectionData(vodAsset);
                reviewSection.setSubSections(createReviewSubSections(vodAsset));
                // The provider id comes from the last published asset, while the series id comes
                // from the event's asset.
                seriesOnDemandCardSection.setSeriesIdAndProviderId(vodAsset.getSeriesId(), getAsset().getProviderId());
                peopleCardSection.castOrCrewListReceived(vodAsset.getCastOrCrew());
                cardSections.notifyEventIfChanged(pendingCardSections);
            }
        }));


    }

    /**
     * The result depends on isContentPlayable, which reads subscribedToProvider, so update
     * recomputes the subscription before rebuilding this manager. A null artwork list is passed on
     * as an empty one.
     */
    protected CardArtworkManager createCardArtworkManager(VodAssetExcerpt vodAsset)
    {
        Validate.notNull(vodAsset);

        return AssetCardArtworkManagerFactory.createAssetCardManager(vodAsset.getShowType(), SCRATCHCollectionUtils.nullSafeList(vodAsset.getArtworks()), isContentPlayable());
    }

    /**
     * Merges one asset result and one provider result into the card state, then notifies
     * listeners. A result that was not executed leaves the current asset and excerpt in place. A
     * missing or failed provider result keeps the stored collection, or the empty collection if
     * none was stored yet.
     */
    private void update(FetchVodAssetOperation.Result fetchVodAssetResult, SCRATCHObservableStateData<VodProviderCollection> fetchVodProvidersResult)
    {
        if (fetchVodAssetResult.isExecuted())
        {
            VodAsset asset = fetchVodAssetResult.getSuccessValue();
            observableVodAsset.notifyEventIfChanged(asset);
            // Later reads of vodAssetExcerpt, such as the title, provider ids and rights, now see
            // the full asset.
            vodAssetExcerpt = asset;
        }

        if (fetchVodProvidersResult != null && fetchVodProvidersResult.isSuccess())
        {
            vodProviders = fetchVodProvidersResult.getData();
        }

        if (vodProviders == null)
        {
            vodProviders = VodProviderCollection.EMPTY_COLLECTION;
        }

        // Computed before the artwork manager is rebuilt below, because that manager takes
        // isContentPlayable, which reads this flag.
        subscribedToProvider = vodProviders.isSubscribedToProvider(vodAssetExcerpt.getProviderId());
        // Channel artworks are looked up by provider, sub-provider and product type. With the
        // empty collection this still runs, so channelArtworks is always reassigned here.
        channelArtworks = vodProviders.findVodProvidersArtworks(vodAssetExcerpt.getProviderId(), vodAssetExcerpt.getSubProviderId(), vodAssetExcerpt.getProductType());
        cardArtworkManager.notifyEventIfChanged(createCardArtworkManager(vodAssetExcerpt));

        // TVOD assets get no provider-id placeholder. For other types the placeholder is set only
        // when the provider and sub-provider pair is found.
        if (vodAssetExcerpt.getProductType() != ProductType.TVOD)
        {
            VodProvider vodProvider = vodProviders.findById(vodAssetExcerpt.getProviderId(), vodAssetExcerpt.getSubProviderId());
            if (vodProvider != null)
            {
                channelLogoPlaceholder = vodProvider.getId();
            }
        }

        channelLogoManager.notifyEventIfChanged(new CardLogoInfoManagerImpl(channelArtworks, channelLogoPlaceholder));

        // Example: an SVOD asset whose provider the user lacks shows NOT_SUBSCRIBED. A TVOD asset,
        // or an SVOD asset with a subscription, clears the label with null.
        if (vodAssetExcerpt.getProductType() == ProductType.SVOD && !subscribedToProvider)
        {
            statusLabel.notifyEventIfChanged(CardStatusLabel.NOT_SUBSCRIBED);
        }
        else
        {
            statusLabel.notifyEventIfChanged(null);
        }

        // Both notifications go out last, after every field has been set, so listeners read a
        // complete card.
        notifyReloadAllData();
        notifyDataChanged();
    }

    /**
     * Copies the asset's fields into descriptionSection and republishes it as the summary.
     * updateData still runs when the asset is null. This relies on createPendingCardSections
     * having created descriptionSection in the same asset event.
     */
    private void updateDescriptionSectionData(VodAsset vodAsset)
    {
        if (vodAsset != null)
        {
            descriptionSection.isNewField = vodAsset.isNew();
            // A blank or missing series name hides the episode title field.
            descriptionSection.hideEpisodeTitleField = StringUtils.isBlank(vodAsset.getSeriesName());
            descriptionSection.episodeTitle = vodAsset.getEpisodeTitle();
            descriptionSection.description = vodAsset.getDescription();
            // A preformatted episode string wins; otherwise one is built by ProgramUtils from the
            // season and episode numbers.
            if (StringUtils.isNotBlank(vodAsset.getFormattedEpisode()))
            {
                descriptionSection.formattedEpisode = vodAsset.getFormattedEpisode();
            }
            else
            {
                descriptionSection.formattedEpisode = ProgramUtils.formatSeriesEpisodeNumber(vodAsset.getSeasonNumber(), vodAsset.getEpisodeNumber());
            }
            descriptionSection.seasonNumber = vodAsset.getSeasonNumber();
            descriptionSection.episodeNumber = vodAsset.getEpisodeNumber();
            descriptionSection.productionYear = vodAsset.getProductionYear();
            descriptionSection.genres = vodAsset.getGenres();
            descriptionSection.durationInSeconds = vodAsset.getDurationInSeconds();
            descriptionSection.displayRating = vodAsset.getDisplayRating();
            descriptionSection.rentalPeriodInMinutes = vodAsset.getRentalPeriodInMinutes();
            descriptionSection.rottenTomatoesScore = vodAsset.getRottenTomatoesScore();
            descriptionSection.cinocheScore = vodAsset.getCinocheScore();
            descriptionSection.svodProviderId = vodAsset.getProviderId();
            descriptionSection.svodSubProviderId = vodAsset.getSubProviderId();
            // The availability sub-section is rebuilt from the rights service for each asset
            // event, so it follows the current asset's rights.
            descriptionSection.setAvailabilitySubSection(AvailabilitySubSectionHelper.createAvailabilitySubSection(rightsService, vodAsset));
            // The summary is republished with the same section object after its fields change, so
            // notifyEvent is used rather than a change-only notification.
            summary.notifyEvent(descriptionSection);
        }

        descriptionSection.updateData();
    }

    /**
     * Cancels any earlier subscription before subscribing, so repeated attaches never stack
     * callbacks.
     */
    private void prepareWatchListSubscription()
    {
        SCRATCHCancelableManager.safeCancel(watchListSubscriptionToken);
        watchListSubscriptionToken = watchListService.watchLists().subscribe(new WatchListsCallback());
    }

    /**
     * Builds fresh description, reviews, series-on-demand and people sections, in that order, and
     * stores each in its field so the caller can fill them. The people section starts with null
     * and receives the cast or crew afterwards.
     */
    private ArrayList<CardSection> createPendingCardSections(VodAsset vodAsset)
    {
        ArrayList<CardSection> cardSectionList = new ArrayList<CardSection>();

        descriptionSection = new DynamicDescriptionSection(CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_DESCRIPTION);
        cardSectionList.add(descriptionSection);

        reviewSection = new DynamicCardSectionImpl(CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_REVIEWS, DynamicCardSection.DynamicType.REVIEWS);
        cardSectionList.add(reviewSection);

        seriesOnDemandCardSection = new SeriesOnDemandCardSection(vodAsset.getSeriesId(), vodAsset.getProviderId(), navigationService, sessionConfiguration);
        cardSectionList.add(seriesOnDemandCardSection);

        peopleCardSection = new PeopleCardSectionImpl(null);
        cardSectionList.add(peopleCardSection);

        return cardSectionList;
    }

    @Override
    public String getTitle()
    {
        // The series name comes first and the episode title is the fallback. Example: a blank
        // series name with the episode title set returns the episode title; if both are blank, the
        // episode title is returned as it is.
        String title = vodAssetExcerpt.getSeriesName();
        if (StringUtils.isBlank(title))
        {
            title = vodAssetExcerpt.getEpisodeTitle();
        }
        return title;
    }

    @Override
    public String getSubtitle()
    {
        return CoreLocalizedStrings.APP_ON_DEMAND_SUBTITLE.get();
    }

    @Override
    public boolean isContentPlayable()
    {
        // Only SVOD depends on the subscription: TVOD or any other type is playable. SVOD is
        // playable only when subscribedToProvider is true, which stays false until update computes
        // it.
        return vodAssetExcerpt.getProductType() != ProductType.SVOD || subscribedToProvider;
    }

    /********************************************************************************
     * Dynamic Description Section  - Reviews
     ********************************************************************************/

    private DynamicCardSubSection createRottenTomatoesReviews(VodAsset vodAsset)
    {
        // Returns null when there is no asset; otherwise the sub-section factory builds it from
        // the asset's critics.
        return vodAsset == null ? null : RottenTomatoesCriticsSubSectionImpl.createInstance(vodAsset.getRottenTomatoesCritics());
    }

    private DynamicCardSubSection generateCinocheScoreSubSection(VodAsset vodAsset)
    {
        return vodAsset == null ? null : CinocheScoreSubSectionImpl.createInstance(vodAsset.getCinocheScore());
    }

    private DynamicCardSubSection createCinocheCritics(VodAsset vodAsset)
    {
        // Returns null for a missing asset or for a null or empty critic list, so no empty critics
        // block is produced.
        CinocheCriticsSubSectionImpl impl = null;
        if (vodAsset != null)
        {
            List<CinocheCritic> cinocheCritics = vodAsset.getCinocheCritics();
            if (SCRATCHCollectionUtils.isNullOrEmpty(cinocheCritics) == false)
            {
                impl = new CinocheCriticsSubSectionImpl(cinocheCritics);
            }
        }
        return impl;
    }

    private ParentalControlLockConfiguration getParentalControlLockConfiguration()
    {
        // Looks up the lock configuration for the last published asset through
        // getUnlockParameters.
        return parentalControlService.getLockConfiguration(getUnlockParameters());
    }

    @Override
    public ParentalControlUnlockParameters getUnlockParameters()
    {
        // Built from the last published asset, which is null before the asset has been published.
        return new ParentalControlUnlockParametersFromVodAsset(observableVodAsset.getLastResult());
    }

    /**
     * Builds the buttons from scratch on each call. Censored content yields only the unlock
     * button; otherwise the play, watch list and download buttons each follow their feature flag.
     * With no asset yet, or when no branch adds anything, one disabled fallback button is
     * returned, so the list is never empty.
     */
    @Override
    public List<CardButton> getButtonList()
    {
        List<CardButton> buttonList = new ArrayList<CardButton>();
        VodAsset vodAsset = observableVodAsset.getLastResult();
        if ( vodAsset != null)
        {
            if (getParentalControlLockConfiguration().isAnyContentCensored())
            {
                addUnlockButton(buttonList);
            }
            else
            {
                if (isFeatureEnabled(Feature.WATCH_CONTENT))
                {
                    addPlayButton(buttonList);
                }

                if (isFeatureEnabled(Feature.VOD_FAVORITES))
                {
                    addWatchListButton(buttonList);
                }

                // Download needs the feature, an SVOD asset with device media and loaded
                // providers, and the Download and Go preference. The same preference made doAttach
                // create the monitor that addDownloadButton reads.
                if (isFeatureEnabled(Feature.DOWNLOAD) && assetPlayableOnDevice() && applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED))
                {
                    addDownloadButton(buttonList);
                }
            }
        }
        addFallbackButtonIfListIsEmpty(buttonList);

        return buttonList;
    }

    private void addPlayButton(List<CardButton> buttonList)
    {
        VodAsset knownVodAsset = observableVodAsset.getLastResult();
        // Only TVOD and SVOD assets get play buttons; other product types add none here.
        switch (knownVodAsset.getProductType())
        {
            case TVOD:
                addTvodWatchOnTvButton(knownVodAsset, buttonList);
                break;
            case SVOD:
                addSvodWatchOnTvButton(buttonList);
                break;
            default:
                break;
        }
    }

    private void addTvodWatchOnTvButton(final VodAsset vodAsset, List<CardButton> buttonList)
    {
        // TVOD needs FIBE feature media and watch-on-TV permission, which means mobile with
        // receiver pairing. The label is the formatted price until the asset is rented, then the
        // rented-asset play label.
        if (assetPlayableOnTv() && isWatchOnTvAllowed())
        {
            String label;
            if (!isAssetRented())
            {
                label = CadCurrencyFormatter.formatPriceWithCents(vodAsset.getPriceInCents());
            }
            else
            {
                label = CoreLocalizedStrings.SHOWCARD_BUTTON_LABEL_PLAY_ON_TV_RENTED_ASSET.get();
            }

            final NavigationService navigationService = this.navigationService;
            // Without navigation support the button is still added and enabled, but with no
            // callback.
            boolean canUseNavigationService = vodAsset != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_TV);

            buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, label, true,
                    (canUseNavigationService) ? new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_TV, vodAsset);
                        }
                    } : null));
        }
    }

    private void addSvodWatchOnTvButton(List<CardButton> buttonList)
    {
        final NavigationService navigationService = this.navigationService;
        final VodAsset vodAsset = observableVodAsset.getLastResult();
        if (assetPlayableOnTv() && isWatchOnTvAllowed())
        {
            // The watch button is shown whenever the media and platform allow it, but it is
            // enabled only for subscribers.
            boolean canUseNavigationService = vodAsset != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_TV);

            buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), subscribedToProvider,
                    (canUseNavigationService) ? new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_TV, vodAsset);
                        }
                    } : null));
        }

        // The device button requires an SVOD asset with NSCREEN feature media. It is enabled only
        // if the user is subscribed and the rights service says the excerpt's rights are playable
        // on the device now.
        if (assetPlayableOnDevice())
        {
            boolean availableOnDevice = subscribedToProvider && rightsService.isCurrentlyPlayableOnDevice(vodAssetExcerpt.getRights());
            boolean navigateOnDeviceFlag = vodAsset != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_DEVICE);

            buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, getPlayOnDeviceButtonLabel(), availableOnDevice,
                    (navigateOnDeviceFlag) ?  new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, vodAsset);
                        }
                    } : null));
        }
    }

    private void addWatchListButton(List<CardButton> buttonList)
    {
        CardButtonImpl watchListButton;
        // The button type switches between add and remove depending on current membership, while
        // the label is the same in both cases. The enabled flag repeats the VOD_FAVORITES check,
        // which is true whenever getButtonList gets here.
        if (isAssetInWatchList())
        {
            watchListButton = new CardButtonImpl(CardButton.Type.REMOVE_FROM_WATCHLIST, CoreLocalizedStrings.APP_BUTTON_WATCHLIST.get(), isFeatureEnabled(Feature.VOD_FAVORITES),
                    new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            removeFromWatchList();
                        }
                    });
        }
        else
        {
            watchListButton = new CardButtonImpl(CardButton.Type.WATCHLIST,
                    CoreLocalizedStrings.APP_BUTTON_WATCHLIST.get(),
                    isFeatureEnabled(Feature.VOD_FAVORITES),
                    new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            addToWatchList();
                        }
                    });
        }
        buttonList.add(watchListButton);
    }

    private String getPlayOnDeviceButtonLabel()
    {
        // On mobile the label is the capitalized device type name from the platform layer;
        // elsewhere it is the localized Play label.
        return CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE ? PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName() : CoreLocalizedStrings.APP_BUTTON_PLAY.get();
    }

    private void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        // Only acts on an empty list. The placeholder is disabled and has no callback: WATCH_ON_TV
        // where watch-on-TV is allowed, PLAY_ON_DEVICE otherwise.
        if (buttonList.isEmpty())
        {
            if (isWatchOnTvAllowed())
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), false, null));
            }
            else
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, getPlayOnDeviceButtonLabel(), false, null));
            }

        }
    }

    private boolean isWatchOnTvAllowed()
    {
        // True only on the mobile platform with receiver pairing enabled. Every watch-on-TV button
        // and the fallback choice go through this.
        return isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER) && CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE;
    }

    private void addDownloadButton(List<CardButton> buttonList)
    {
        // Download buttons exist only on mobile. Final locals let the anonymous callbacks capture
        // the monitor, the manager and the asset as they were when the list was built.
        if (CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE)
        {
            final AssetDownloadMonitor assetDownloadMonitor = this.assetDownloadMonitor;
            final DownloadManager downloadManager = this.downloadManager;
            final PersistedVodAsset playable = observableVodAsset.getLastResult();
            final boolean enabled = subscribedToProvider;
            // When there is no current download, the state counts as INACTIVE, which offers Start.
            DownloadQueueElement.DownloadState downloadState = assetDownloadMonitor.getDownload() != null ? assetDownloadMonitor.getDownload().getDownloadState() : DownloadQueueElement.DownloadState.INACTIVE;
            // States map to buttons: INACTIVE gives Start, DOWNLOADING gives Pause, PAUSED gives
            // Resume and Delete, and QUEUED or COMPLETED give Delete only; any other state adds
            // nothing. Every button is enabled only for subscribers, and each action calls
            // notifyDataChanged so the list is rebuilt for the new state.
            switch (downloadState)
            {
                case INACTIVE:
                    buttonList.add(new CardButtonImpl(CardButton.Type.DOWNLOAD_START, CoreLocalizedStrings.APP_BUTTON_DOWNLOAD_START.get(), enabled, new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            downloadManager.startDownload(playable, 0);
                            notifyDataChanged();
                        }
                    }));
                    break;
                case DOWNLOADING:
                    buttonList.add(new CardButtonImpl(CardButton.Type.DOWNLOAD_PAUSE, CoreLocalizedStrings.APP_BUTTON_DOWNLOAD_PAUSE.get(), enabled, new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            downloadManager.pauseDownload(playable);
                            notifyDataChanged();
                        }
                    }));
                    break;
                case PAUSED:
                    buttonList.add(new CardButtonImpl(CardButton.Type.DOWNLOAD_RESUME, CoreLocalizedStrings.APP_BUTTON_DOWNLOAD_RESUME.get(), enabled, new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            downloadManager.resumeDownload(playable);
                            notifyDataChanged();
                        }
                    }));
                    addDeleteButton(buttonList, playable, enabled);
                    break;
                case QUEUED:
                case COMPLETED:
                    addDeleteButton(buttonList, playable, enabled);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deletion is confirmed first. The button opens a two-button dialog, and only its delete
     * button calls deleteDownload and refreshes the card. The meta UI service shows the dialog
     * when it supports confirmations; otherwise the card view shows it.
     */
    private void addDeleteButton(List<CardButton> buttonList, final PersistedVodAsset playable, final boolean enabled)
    {
        final DownloadManager downloadManager = this.downloadManager;
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        // Fields are copied to final locals, so the callback uses the service and view that were
        // present when the button was built.
        final Card.CardView cardView = this.cardView;
        CardButtonImpl cardButton = new CardButtonImpl(CardButton.Type.DOWNLOAD_DELETE, CoreLocalizedStrings.APP_BUTTON_DOWNLOAD_DELETE.get(), enabled,
                new Executable.Callback<CardButton>()
                {
                    @Override
                    public void onExecute(CardButton sender)
                    {
                        MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(
                                CoreLocalizedStrings.SHOWCARD_DELETE_DOWNLOAD_CONFIRMATION_DIALOG_TITLE.get(),
                                CoreLocalizedStrings.SHOWCARD_DELETE_DOWNLOAD_CONFIRMATION_DIALOG_MESSAGE.get());

                        confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_DELETE_DOWNLOAD_CONFIRMATION_DIALOG_BTN_DELETE.get(), MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new Executable.Callback<MetaButton>()
                        {
                            @Override
                            public void onExecute(MetaButton sender)
                            {
                                downloadManager.deleteDownload(playable);
                                notifyDataChanged();
                            }
                        });
                        confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_DELETE_DOWNLOAD_CONFIRMATION_DIALOG_BTN_CANCEL.get(), MetaButton.ButtonStyle.CANCEL).setExecuteCallback(new Executable.Callback<MetaButton>()
                        {
                            @Override
                            public void onExecute(MetaButton sender)
                            {
                                // Nothing to do
                            }
                        });

                        // The dialog is converted to the extended form only for the meta UI
                        // service; the card view takes the plain dialog.
                        if (metaUserInterfaceService.supportAskConfirmation())
                        {
                            metaUserInterfaceService.askConfirmation(MetaConfirmationDialogHelper.metaConfirmationDialogExFromMetaConfirmationDialog(confirmationDialog));
                        }
                        else
                        {
                            cardView.askConfirmation(confirmationDialog);
                        }
                    }
                });
        buttonList.add(cardButton);
    }

    private boolean assetPlayableOnTv()
    {
        // Playable on TV means the asset has a FEATURE-type media for the FIBE platform. hasMedia
        // dereferences the asset, so this runs only after getButtonList has found a non-null
        // asset.
        return hasMedia(observableVodAsset.getLastResult(), VodMedia.Platform.FIBE);
    }

    private boolean isAssetRented()
    {
        // The watch list service decides whether the last published asset is rented; this selects
        // the TVOD button label.
        return watchListService.isAssetRented(observableVodAsset.getLastResult());
    }

    private boolean assetPlayableOnDevice()
    {
        // True only for an SVOD asset with FEATURE media on NSCREEN, and only once providers have
        // been stored. Example: a TVOD asset with NSCREEN media returns false, as does any asset
        // before the first update.
        boolean playableOnDevice = false;
        VodAsset vodAsset = observableVodAsset.getLastResult();
        if (vodAsset != null && vodProviders != null)
        {
            boolean nScreenMediaAvailable = hasMedia(vodAsset, VodMedia.Platform.NSCREEN);
            if (nScreenMediaAvailable && vodAsset.getProductType() == ProductType.SVOD)
            {
                playableOnDevice = true;
            }
        }
        return playableOnDevice;
    }

    private boolean hasMedia(VodAsset vodAsset, VodMedia.Platform platform)
    {
        // Scans the media list until the first entry that matches both the platform and the
        // FEATURE type. Other media types on the same platform do not count, and the asset must
        // not be null.
        boolean found = false;
        for (VodMedia vodMedia : vodAsset.getMedias())
        {
            if (vodMedia.getPlatform() == platform && vodMedia.getType() == VodMedia.Type.FEATURE)
            {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public VodAsset getAsset()
    {
        // Returns null until the full asset has been published.
        return observableVodAsset.getLastResult();
    }

    @Override
    public boolean isAssetInWatchList()
    {
        // Membership, removal and addition all go to the watch list service with the last
        // published asset. Changes come back through WatchListsCallback and
        // WatchListUpdateListener.
        return watchListService.isAssetInWatchList(getAsset());
    }

    public void removeFromWatchList()
    {
        watchListService.removeFromWatchList(getAsset(), new WatchListUpdateListener());
    }

    public void addToWatchList()
    {
        watchListService.addToWatchList(getAsset(), new WatchListUpdateListener());
    }

    /********************************************************************************
     * Dynamic CARD SUB SECTION - Review sub-sections
     ********************************************************************************/

    private List<DynamicCardSubSection> createReviewSubSections(VodAsset vodAsset)
    {
        // Collects the Rotten Tomatoes score and critics, then the Cinoche score and critics, in
        // that order. If the helper then reports itself empty, a single reviews-not-available text
        // is added before generateSubSectionsWithSpacers builds the final list.
        AssetCardSubSectionHelper descriptionSubSections = new AssetCardSubSectionHelper();

        descriptionSubSections.add(generateRottenTomatoesScoreSubSection(vodAsset));
        descriptionSubSections.add(createRottenTomatoesReviews(vodAsset));
        descriptionSubSections.add(generateCinocheScoreSubSection(vodAsset));
        descriptionSubSections.add(createCinocheCritics(vodAsset));
        if (descriptionSubSections.isEmpty())
        {
            descriptionSubSections.add(new DataNotAvailableTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_SECTION_REVIEWS_NOT_AVAILABLE.get()));
        }
        return descriptionSubSections.generateSubSectionsWithSpacers();
    }

    private DynamicCardSubSection generateRottenTomatoesScoreSubSection(VodAsset vodAsset)
    {
        return vodAsset == null ? null : RottenTomatoesScoreSubSectionImpl.createInstance(vodAsset.getRottenTomatoesScore());
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        // This card produces no recording card; callers get null.
        return null;
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep()
    {
        // Onboarding is scoped to the VOD_SHOWCARD section, both when reading the next step and
        // when marking a step as seen.
        return onBoardingManager.onBoardingStepForSection(OnBoardingSection.VOD_SHOWCARD);
    }

    @Override
    public void onBoardingStepSeen(OnBoardingStep step)
    {
        onBoardingManager.stepHasBeenDisplayed(step, OnBoardingSection.VOD_SHOWCARD);
    }

    /**
     * Ignores the event data. Any watch list change just refreshes the card, which makes the watch
     * list button re-read membership.
     */
    private class WatchListsCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> watchLists)
        {
            notifyDataChanged();
        }
    }

    /**
     * Receives the result of an add or remove: success refreshes the card, and failure reports a
     * VodCardUpdateError.
     */
    private class WatchListUpdateListener implements WatchListService.UpdateListener
    {
        @Override
        public void onUpdateSuccess()
        {
            notifyDataChanged();
        }

        @Override
        public void onUpdateError(List<SCRATCHOperationError> errors)
        {
            notifyError(new VodCardUpdateError(errors));
        }
    }

    private class AllDataFetchedListener implements ParallelAsyncExecutionList.AllExecutionCompletedListener
    {
        @Override
        public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
        {
            // Runs once both fetches have reported. The casts match the types that loadCardData
            // stored under each tag.
            FetchVodAssetOperation.Result fetchVodAssetResult = (FetchVodAssetOperation.Result) sender.getResultFor(OPERATION_TAG_FETCH_VOD_ASSET);
            SCRATCHObservableStateData<VodProviderCollection> fetchVodProvidersResult = (SCRATCHObservableStateData<VodProviderCollection>) sender.getResultFor(OPERATION_TAG_FETCH_VOD_PROVIDERS);
            update(fetchVodAssetResult, fetchVodProvidersResult);
        }
    }

    /**
     * Carries only the first error's message, or null for an empty list; later errors are not
     * kept.
     */
    private static class VodCardUpdateError extends CardError
    {
        private final String message;

        public VodCardUpdateError(List<SCRATCHOperationError> errors)
        {
            message = !errors.isEmpty() ? errors.get(0).getMessage() : null;
        }
    }
}
