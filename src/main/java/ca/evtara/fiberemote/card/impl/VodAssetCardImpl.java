/*
 * Builds the detail card for a video-on-demand asset by waiting for two inputs that arrive
 * independently: the provider collection from the providers service and the full asset. The full
 * asset is either the excerpt itself or is fetched by getMdsId, falling back to getAssetId. Each
 * result completes one tag in a ParallelAsyncExecutionList. When both tags are done,
 * onAllDataFetched stores the asset, providers and subscription flag, fills the description,
 * review, on-demand and people sections in place, then calls notifyDataChanged. Watch-list updates
 * refresh the card only between attach and detach.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.CardError;
import ca.evtara.fiberemote.card.CardStatusLabel;
import ca.evtara.fiberemote.card.VodAssetCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicDescriptionSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.CinocheCriticsSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.CinocheScoreSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.DataNotAvailableTextSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesCriticsSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesScoreSubSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.PeopleCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.NullSubscriptionToken;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.vod.CinocheCritic;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodMedia;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class VodAssetCardImpl extends CardImpl implements VodAssetCard
{
    /**
     * Created in initializeServices and completed from the constructor's callbacks; its listener,
     * onAllDataFetched, runs once both registered tags have reported a result.
     */
    private transient ParallelAsyncExecutionList parallelAsyncExecutionList;

    private DynamicDescriptionSubSection descriptionSection;
    private DynamicCardSectionImpl reviewSection;

    /**
     * Identity-only keys; onAllDataFetched reads each result back with the same instance, so the
     * key and the result type it carries must stay paired.
     */
    private static final Object OPERATION_TAG_FETCH_VOD_PROVIDERS = new Object();
    private static final Object OPERATION_TAG_FETCH_VOD_ASSET = new Object();

    private SeriesOnDemandCardSection seriesOnDemandCardSection;
    private PeopleCardSectionImpl peopleCardSection;
    /**
     * Order is description, reviews, series on demand, people; getCardSections returns this list
     * itself, and its sections are filled in place after the data arrives.
     */
    private ArrayList<CardSection> cardSections;

    private transient WatchListService watchListService;
    private transient SCRATCHObservable.Token watchListSubscriptionToken;

    /**
     * Stays false until onAllDataFetched runs, so an SVOD card reads as not playable and
     * NOT_SUBSCRIBED before provider data is in.
     */
    private boolean subscribedToProvider;
    /**
     * Null until a fetch result is executed; buttons, reviews, show type and getAsset all test
     * this field rather than vodAssetExcerpt.
     */
    private VodAsset vodAsset;
    private VodAssetExcerpt vodAssetExcerpt;
    private VodProviderCollection vodProviders;
    private List<Artwork> channelArtworks;
    private String channelLogoPlaceholder;

    /**
     * The body uses parallelAsyncExecutionList directly, and only initializeServices creates it;
     * those fields have no initializers, so values assigned before this body are kept.
     */
    public VodAssetCardImpl(VodAssetExcerpt vodAssetExcerpt, FetchVodAssetOperation.Factory fetchVodAssetOperationFactory, VodProvidersService vodProvidersService)
    {
        Validate.notNull(vodAssetExcerpt);
        this.vodAssetExcerpt = vodAssetExcerpt;

        // Sections exist before any data so getCardSections can return them at once; the callbacks
        // below fill them later.
        createPendingCardSections();

        // The whole state data is passed on, success or not; onAllDataFetched checks isSuccess
        // itself.
        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                parallelAsyncExecutionList.executionCompleted(OPERATION_TAG_FETCH_VOD_PROVIDERS, eventData);
            }
        });
        // An excerpt that is already a full asset needs no fetch, so its tag completes
        // synchronously with a result wrapping it.
        if (vodAssetExcerpt instanceof VodAsset)
        {
            parallelAsyncExecutionList.executionCompleted(OPERATION_TAG_FETCH_VOD_ASSET,
                    FetchVodAssetOperation.Result.createWithVodAsset((VodAsset) vodAssetExcerpt));
        }
        else
        {
            // Keeps placeholder artwork until onAllDataFetched can build the real manager from the
            // fetched asset.
            cardArtworkManager = new ArtworksNotLoadedYetCardManager(true);

            FetchVodAssetOperation fetchVodAssetOperation = null;
            // Both lookups pass the current parental-control bundle and service; the asset id is
            // used only when getMdsId returns null.
            if (vodAssetExcerpt.getMdsId() != null)
            {
                fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForMdsId(vodAssetExcerpt.getMdsId(), Environment.currentServiceFactory.getParentalControlBundle(), Environment.currentServiceFactory.provideParentalControlService());
            }
            else
            {
                fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForAssetId(vodAssetExcerpt.getAssetId(), Environment.currentServiceFactory.getParentalControlBundle(), Environment.currentServiceFactory.provideParentalControlService());
            }

            fetchVodAssetOperation.setCallback(new FetchVodAssetOperation.Callback()
            {
                @Override
                public void didFinish(FetchVodAssetOperation.Result operationResult)
                {
                    // Every outcome completes the tag, so the pair can still finish; a
                    // non-executed result makes onAllDataFetched skip the asset branch.
                    parallelAsyncExecutionList.executionCompleted(OPERATION_TAG_FETCH_VOD_ASSET, operationResult);
                }
            });
            // Started only after setCallback, so the result always has a receiver.
            fetchVodAssetOperation.start();
        }
    }

    @Override
    protected void initializeServices()
    {
        super.initializeServices();

        // A no-op token lets prepareWatchListSubscription and detach call unsubscribe before any
        // real subscription exists.
        watchListSubscriptionToken = NullSubscriptionToken.instance();
        watchListService = Environment.currentServiceFactory.provideWatchListService();

        parallelAsyncExecutionList = new ParallelAsyncExecutionList(onAllDataFetched());

        // Both tags must be registered for the listener to wait for the pair rather than fire
        // after one.
        parallelAsyncExecutionList.add(OPERATION_TAG_FETCH_VOD_PROVIDERS);
        parallelAsyncExecutionList.add(OPERATION_TAG_FETCH_VOD_ASSET);
    }

    /**
     * Chooses the artwork manager by show type, passing the asset's artworks (an empty list when
     * none) and the current playability; subclasses override this to change only the factory.
     */
    protected CardArtworkManager createCardArtworkManager(VodAsset vodAsset)
    {
        Validate.notNull(vodAsset);
        BaseCardArtworkManager assetCardManager = AssetCardArtworkManagerFactory.createAssetCardManager(vodAsset.getShowType(), SCRATCHCollectionUtils.nullSafeList(vodAsset.getArtworks()), isContentPlayable());
        return assetCardManager;
    }

    private ParallelAsyncExecutionList.AllExecutionCompletedListener onAllDataFetched()
    {
        return new ParallelAsyncExecutionList.AllExecutionCompletedListener()
        {
            @Override
            public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
            {
                // The cast matches what the constructor completes this tag with: either
                // createWithVodAsset or the fetch operation's result.
                FetchVodAssetOperation.Result fetchVodAssetResult = (FetchVodAssetOperation.Result) sender.getResultFor(OPERATION_TAG_FETCH_VOD_ASSET);
                // When not executed, vodAsset stays null and the excerpt is kept, so the title and
                // provider lookups below still work from the excerpt.
                if (fetchVodAssetResult.isExecuted())
                {
                    vodAsset = fetchVodAssetResult.getResultValue();
                    // Replacing the excerpt makes getTitle and the provider lookups below read the
                    // full asset.
                    vodAssetExcerpt = vodAsset;
                    seriesOnDemandCardSection.setSeriesIdAndProviderId(vodAsset.getSeriesID(), getAsset().getProviderId());
                    peopleCardSection.castOrCrewListReceived(vodAsset.getCastOrCrew());
                }

                // The cast matches the state data passed by the providers callback in the
                // constructor.
                @SuppressWarnings("unchecked")
                SCRATCHObservableStateData<VodProviderCollection> fetchVodProvidersResult = (SCRATCHObservableStateData<VodProviderCollection>) sender.getResultFor(OPERATION_TAG_FETCH_VOD_PROVIDERS);
                if (fetchVodProvidersResult.isSuccess())
                {
                    vodProviders = fetchVodProvidersResult.getData();
                }
                // Covers both a failed providers result and a successful one carrying null data;
                // the empty collection keeps the lookups below from dereferencing null.
                if (vodProviders == null)
                {
                    vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                }

                // Set before the artwork manager is built, because createCardArtworkManager reads
                // isContentPlayable, which depends on this flag for SVOD.
                subscribedToProvider = vodProviders.isSubscribedToProvider(vodAssetExcerpt.getProviderId());
                channelArtworks = vodProviders.findVodProvidersArtworks(vodAssetExcerpt.getProviderId(), vodAssetExcerpt.getSubProviderId(), vodAssetExcerpt.getProductType());
                // Without a full asset the not-loaded-yet manager set in the constructor stays in
                // place.
                if (vodAsset != null)
                {
                    cardArtworkManager = createCardArtworkManager(vodAsset);
                }
                // The placeholder is the matching provider's id; it stays null when no provider
                // matches the provider and sub-provider pair.
                VodProvider vodProvider = vodProviders.findById(vodAssetExcerpt.getProviderId(), vodAssetExcerpt.getSubProviderId());
                if (vodProvider != null)
                {
                    channelLogoPlaceholder = vodProvider.getId();
                }
                // Sections are updated before notifyDataChanged so observers read the final data.
                updateDescriptionSectionData();
                reviewSection.setSubSections(createReviewSubSections());
                notifyDataChanged();
            }
        };
    }

    /**
     * Copies asset fields only when the asset is loaded, but updateData runs either way.
     * hideEpisodeTitle is true when the series name is blank, for example a standalone title with
     * no series.
     */
    private void updateDescriptionSectionData()
    {
        if (vodAsset != null)
        {
            descriptionSection.isNew = vodAsset.isNew();
            descriptionSection.hideEpisodeTitle = StringUtils.isBlank(vodAsset.getSeriesName());
            descriptionSection.episodeTitle = vodAsset.getEpisodeTitle();
            descriptionSection.description = vodAsset.getDescription();
            descriptionSection.formattedEpisode = vodAsset.getFormattedEpisode();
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
        }
        descriptionSection.updateData();
    }

    /**
     * Drops any earlier subscription first, so repeated attach calls leave only one live
     * subscription.
     */
    private void prepareWatchListSubscription()
    {
        if (watchListSubscriptionToken != null)
        {
            watchListSubscriptionToken.unsubscribe();
        }

        watchListSubscriptionToken = watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists eventData)
            {
                notifyDataChanged();
            }
        });
    }

    /**
     * The on-demand and people sections start without ids or people; onAllDataFetched supplies
     * them through setSeriesIdAndProviderId and castOrCrewListReceived.
     */
    private void createPendingCardSections()
    {
        cardSections = new ArrayList<CardSection>();

        descriptionSection = new DynamicDescriptionSubSection();
        cardSections.add(descriptionSection);

        reviewSection = new DynamicCardSectionImpl();
        reviewSection.sectionName = CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_REVIEWS.get();
        cardSections.add(reviewSection);

        seriesOnDemandCardSection = new SeriesOnDemandCardSection(CardSection.Type.ON_DEMAND, null, null);
        cardSections.add(seriesOnDemandCardSection);


        peopleCardSection = new PeopleCardSectionImpl(null);
        cardSections.add(peopleCardSection);
    }

    @Override
    public String getTitle()
    {
        // A blank series name falls back to the episode title; this reads the full asset once
        // onAllDataFetched has swapped it in.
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
        return "";
    }

    /**
     * Product types other than SVOD are always playable; SVOD needs a subscription to the
     * provider.
     */
    @Override
    public boolean isContentPlayable()
    {
        return vodAssetExcerpt.getProductType() == ProductType.SVOD ? subscribedToProvider : true;
    }

    @Override
    public List<CardSection> getCardSections()
    {
        return cardSections;
    }

    private DynamicCardSubSection createRottenTomatoesReviews()
    {
        return vodAsset == null ? null : RottenTomatoesCriticsSubSectionImpl.createInstance(vodAsset.getRottenTomatoesCritics());
    }

    private DynamicCardSubSection generateCinocheScoreSubSection()
    {
        return vodAsset == null ? null : CinocheScoreSubSectionImpl.createInstance(vodAsset.getCinocheScore());
    }

    private DynamicCardSubSection createCinocheCritics()
    {
        CinocheCriticsSubSectionImpl impl = null;
        if (vodAsset != null)
        {
            List<CinocheCritic> cinocheCritics = vodAsset.getCinocheCritics();
            if (!SCRATCHCollectionUtils.isNullOrEmpty(cinocheCritics))
            {
                impl = new CinocheCriticsSubSectionImpl(cinocheCritics);
            }
        }
        return impl;
    }

    /**
     * Example: before the asset loads, or when neither feature is authorized, the list holds only
     * the disabled WATCH_ON_TV fallback.
     */
    @Override
    public List<CardButton> getButtonList()
    {
        List<CardButton> buttonList = new ArrayList<CardButton>();

        if (vodAsset != null)
        {
            if (isAuthorized(Features.WATCH_CONTENT))
            {
                addPlayButton(buttonList);
            }

            if (isAuthorized(Features.WATCHLIST))
            {
                addWatchListButton(buttonList);
            }
        }

        addFallbackButtonIfListIsEmpty(buttonList);

        return buttonList;
    }

    /**
     * Product types other than TVOD and SVOD add no play button.
     */
    private void addPlayButton(List<CardButton> buttonList)
    {
        if (vodAsset.getProductType() == ProductType.TVOD)
        {
            addTvodWatchOnTvButton(buttonList);
        }
        else if (vodAsset.getProductType() == ProductType.SVOD)
        {
            addSvodWatchOnTvButton(buttonList);
        }
    }

    /**
     * Nothing is added without a FIBE feature media. The label is the price in cents formatted by
     * CadCurrencyFormatter when not rented, the rented-play text otherwise; the button is always
     * enabled.
     */
    private void addTvodWatchOnTvButton(List<CardButton> buttonList)
    {
        if (assetPlayableOnTv())
        {
            String label;
            if (!isAssetRented())
            {
                label = CadCurrencyFormatter.formatPrice(vodAsset.getPriceInCents(), false);
            }
            else
            {
                label = CoreLocalizedStrings.SHOWCARD_BUTTON_LABEL_PLAY_ON_TV_RENTED_ASSET.get();
            }
            buttonList.add(CardButton.createNewDynamicButton(CardButton.Type.WATCH_ON_TV, CardButton.Type.WATCH_ON_TV, label, true));
        }
    }

    /**
     * Both buttons are added disabled when not subscribed. The device button's label is the
     * platform's capitalized device type name.
     */
    private void addSvodWatchOnTvButton(List<CardButton> buttonList)
    {
        if (assetPlayableOnTv())
        {
            buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV, subscribedToProvider));
        }

        if (assetPlayableOnDevice())
        {
            buttonList.add(CardButton.createNewDynamicButton(CardButton.Type.PLAY_ON_DEVICE, CardButton.Type.PLAY_ON_DEVICE, PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName(), subscribedToProvider));
        }
    }

    /**
     * Either button's enabled state follows isFavoritable; which button appears follows current
     * watch-list membership.
     */
    private void addWatchListButton(List<CardButton> buttonList)
    {
        CardButton watchListButton;
        if (isAssetInWatchList())
        {
            watchListButton = new CardButton(CardButton.Type.REMOVE_FROM_WATCHLIST, vodAsset.isFavoritable());
        }
        else
        {
            watchListButton = new CardButton(CardButton.Type.WATCHLIST, vodAsset.isFavoritable());
        }
        buttonList.add(watchListButton);
    }

    /**
     * Adds a disabled WATCH_ON_TV so the card never shows an empty button row.
     */
    private void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        if (buttonList.isEmpty())
        {
            buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV, false));
        }
    }

    private boolean assetPlayableOnTv()
    {
        return hasMedia(vodAsset, VodMedia.Platform.FIBE, VodMedia.Type.FEATURE);
    }

    private boolean isAssetRented()
    {
        return watchListService.isAssetRented(vodAsset);
    }

    /**
     * Needs loaded providers as well as an NSCREEN feature media and the SVOD product type;
     * otherwise false.
     */
    private boolean assetPlayableOnDevice()
    {
        boolean result = false;
        if (vodAsset != null && vodProviders != null)
        {
            boolean nScreenMediaAvailable = hasMedia(vodAsset, VodMedia.Platform.NSCREEN, VodMedia.Type.FEATURE);
            if (nScreenMediaAvailable &&
                    vodAsset.getProductType() == ProductType.SVOD)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Linear scan that stops at the first media matching both platform and type.
     */
    private boolean hasMedia(VodAsset vodAsset, VodMedia.Platform platform, VodMedia.Type type)
    {
        boolean result = false;
        for (VodMedia vodMedia : vodAsset.getMedias())
        {
            if (vodMedia.getPlatform() == platform && vodMedia.getType() == type)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // Null for non-SVOD assets and for subscribed SVOD; hasStatusLabel still reports true.
        return vodAssetExcerpt.getProductType() == ProductType.SVOD && !subscribedToProvider ? CardStatusLabel.NOT_SUBSCRIBED : null;
    }

    @Override
    public boolean hasStatusLabel()
    {
        return true; // has status label even if it's null
    }

    @Override
    public VodAsset getAsset()
    {
        return vodAsset;
    }

    @Override
    public boolean isAssetInWatchList()
    {
        // Passes vodAsset, which is null until a fetch result is executed; this and the two calls
        // below share that input.
        return watchListService.isAssetInWatchList(getAsset());
    }

    @Override
    public void removeFromWatchList()
    {
        // WatchListUpdateListener refreshes the card on success and reports a VodCardUpdateError
        // on failure.
        watchListService.removeFromWatchList(getAsset(), new WatchListUpdateListener());
    }

    @Override
    public void addToWatchList()
    {
        watchListService.addToWatchList(getAsset(), new WatchListUpdateListener());
    }

    @Override
    public String getChannelArtworkUrl(int widthPixels, int heightPixels)
    {
        // channelArtworks is null until onAllDataFetched has run.
        return artworkService.getArtworkUrl(channelArtworks, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, null, widthPixels, heightPixels, null);
    }

    @Override
    public String getChannelLogoPlaceholder()
    {
        return channelLogoPlaceholder;
    }

    /**
     * Order is Rotten Tomatoes score, Rotten Tomatoes critics, Cinoche score, Cinoche critics.
     * Each generator returns null without an asset, and the Cinoche critics one also returns null
     * for an empty list. If the helper reports empty, a not-available text is shown instead.
     */
    private List<DynamicCardSubSection> createReviewSubSections()
    {
        AssetCardSubSectionHelper descriptionSubSections = new AssetCardSubSectionHelper();

        descriptionSubSections.add(generateRottenTomatoesScoreSubSection());
        descriptionSubSections.add(createRottenTomatoesReviews());
        descriptionSubSections.add(generateCinocheScoreSubSection());
        descriptionSubSections.add(createCinocheCritics());

        if (descriptionSubSections.isEmpty())
        {
            descriptionSubSections.add(new DataNotAvailableTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_SECTION_REVIEWS_NOT_AVAILABLE.get()));
        }

        return descriptionSubSections.generateSubSectionsWithSpacers();
    }

    private DynamicCardSubSection generateRottenTomatoesScoreSubSection()
    {
        return vodAsset == null ? null : RottenTomatoesScoreSubSectionImpl.createInstance(vodAsset.getRottenTomatoesScore());
    }

    @Override
    public void attach()
    {
        super.attach();
        prepareWatchListSubscription();
    }

    @Override
    public void detach()
    {
        // Resetting to the no-op token keeps a later attach or detach from unsubscribing a dead
        // token again.
        super.detach();
        if (watchListSubscriptionToken != null)
        {
            watchListSubscriptionToken.unsubscribe();
            watchListSubscriptionToken = NullSubscriptionToken.instance();
        }
    }

    private class WatchListUpdateListener implements WatchListService.UpdateListener
    {
        @Override
        public void onUpdateSuccess()
        {
            notifyDataChanged();
        }

        @Override
        public void onUpdateError(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
        {
            notifyError(new VodCardUpdateError(errors));
        }
    }

    /**
     * Takes its message from the first error's getFonseError; an empty list leaves it null.
     */
    private static class VodCardUpdateError extends CardError
    {
        private String message = null;

        public VodCardUpdateError(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
        {
            if (!errors.isEmpty())
            {
                ca.evtara.fiberemote.core.epg.entity.Error error = errors.get(0);
                message = error.getFonseError();
            }
        }
    }

    /**
     * VOD assets are never recordable, so the recording state is NONE and no recording card is
     * created.
     */
    @Override
    public boolean isRecordable()
    {
        return false;
    }

    @Override
    public RecordingState getRecordingState()
    {
        return RecordingState.NONE;
    }

    @Override
    public ShowType getShowType()
    {
        // Null until the full asset is loaded.
        return vodAsset == null ? null : vodAsset.getShowType();
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        return null;
    }
}
