/*
 * Publishes what a watchable device is playing as observables for a watch-on screen: the current
 * playable, its session type, playable information, artworks and progress, plus a list of card
 * sections, the index of the visible one and whether the sections are shown. Playback events
 * arrive through the WatchOnService listener, which is registered on attach. Each event first
 * stores its PlaybackState; item and info changes then rebuild the playable, information and
 * artworks, while program-time changes rebuild only progress. Subclasses steer this flow through
 * protected hooks whose defaults are defined here. Card sections are rebuilt whenever the session
 * type or the session configuration emits.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.DescriptionCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.DynamicCardSectionForPlayable;
import ca.evtara.fiberemote.core.card.cardsection.impl.FavoritesCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.OnDemandCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.OnNowCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.RecentChannelsCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.TrendingCardSection;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAssetImpl;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchon.NoPlayableInformation;
import ca.evtara.fiberemote.core.watchon.PlayableArtworks;
import ca.evtara.fiberemote.core.watchon.PlayableInformation;
import ca.evtara.fiberemote.core.watchon.PlayableInformationFactory;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.WatchOnController;
import ca.evtara.fiberemote.core.watchon.WatchOnControllerControls;
import ca.evtara.fiberemote.core.watchon.device.impl.LiveProgressionImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract controller that acts as the WatchOnService listener, as the callback handed to every
 * card section it builds, and as the WatchOnController seen by the UI; subclasses decide through
 * overridable hooks which playback events update which observables.
 */
public abstract class WatchOnControllerImpl extends BaseControllerImpl implements DynamicCardSectionForPlayable.Callback, WatchOnService.Listener, WatchOnController
{
    /**
     * The last result is the current playable; it is null before the first setPlayable call and
     * after setPlayable(null), which is how setPlayable detects the first playable.
     */
    private final SCRATCHObservableImpl<Playable> currentPlayableObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Only notified when the session type actually changes, and it is one of the two sources that
     * trigger a full card-section rebuild.
     */
    private final SCRATCHObservableImpl<PlaybackSessionType> currentPlaybackSessionTypeObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Holds the last PlaybackState from any listener callback; it is also handed to the controls
     * object and read back when information is derived from the playable.
     */
    private final SCRATCHObservableImpl<PlaybackState> currentPlaybackState = new SCRATCHObservableImpl<>(true);
    /**
     * Starts at 0; setVisibleCardSectionIndex suppresses repeated values, and the rebuild clears
     * the last result so the next index is always emitted.
     */
    private final SCRATCHObservableImpl<Integer> visibleCardSectionIndexObservable = new SCRATCHObservableImpl<>(true, 0);
    /**
     * Starts false and is only ever set to the OR of the user and system flags below.
     */
    private final SCRATCHObservableImpl<Boolean> isCardSectionsVisibleObservable = new SCRATCHObservableImpl<>(true, false);
    private final SCRATCHObservableImpl<List<CardSection>> cardSectionsObservable = new SCRATCHObservableImpl<>(true);
    /**
     * The No* placeholders give subscribers an empty value before any playback event arrives; the
     * same placeholders are emitted again whenever a state has nothing to show.
     */
    private final SCRATCHObservableImpl<PlayableInformation> playableInformationObservable = new SCRATCHObservableImpl<>(true, new NoPlayableInformation());
    private final SCRATCHObservableImpl<PlayableProgress> playableProgressObservable = new SCRATCHObservableImpl<>(true, new NoPlayableProgress());
    private final SCRATCHObservableImpl<PlayableArtworks> playableArtworksObservable = new SCRATCHObservableImpl<>(true, new NoPlayableArtworks());
    
    /**
     * Emitted, with no payload, when a live progression reports progress outside its seek buffer.
     */
    protected final SCRATCHObservableImpl<SCRATCHNoContent> resumePlaybackEvent = new SCRATCHObservableImpl<>(false);

    /**
     * Flipped only by toggleCardSections; it survives playable changes, unlike the system flag.
     */
    private boolean isCardSectionsSetVisibleByUser;
    /**
     * Set through setIsCardSectionsSetVisibleBySystem and reset to false on every setPlayable call
     * and on the first toggle after it was set.
     */
    private boolean isCardSectionsSetVisibleBySystem;
    /**
     * Both indices are assigned during a card-section rebuild to the list position of the matching
     * section; they stay at their last value (initially 0) through rebuilds that do not add that
     * section.
     */
    private int onDemandCardSectionIndex;
    private int trendingCardSectionIndex;
    /**
     * Passed into PlayableProgressImpl whenever progress is built from a PlaybackState; it has no
     * effect on the position-and-duration progress.
     */
    protected boolean showPlayableProgressSpeedIndicators;
    /**
     * Identifies the latest program-detail request; callbacks from older requests compare
     * themselves against it and discard their results.
     */
    private ProgramDetailCallback currentProgramDetailCallback;

    protected final FilteredEpgChannelService channelService;
    protected final FavoriteService favoriteService;
    protected final RightsService rightsService;
    private final PageService pageService;
    protected final ParentalControlService parentalControlService;
    private final ProgramDetailService programDetailService;
    protected final PvrService pvrService;
    protected final RecentlyWatchedService recentlyWatchedService;
    private final VodProvidersService vodProvidersService;
    private final WatchableDeviceService watchableDeviceService;
    protected final WatchListService watchListService;
    protected final WatchOnService watchOnService;
    protected final DateProvider dateProvider;
    protected final ArtworkService artworkService;
    protected final MetaUserInterfaceService metaUserInterfaceService;
    protected final NavigationService navigationService;
    protected final CardService cardService;
    private final VodPlatformProvider vodPlatformProvider;
    /**
     * Combined with the session type to rebuild the card sections, and also passed as the
     * observable itself to the on-demand and trending sections.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final WatchOnControllerControls controls;

    /**
     * Only stores dependencies and builds the controls; no subscription or listener registration
     * happens until doAttach.
     */
    protected WatchOnControllerImpl(FilteredEpgChannelService channelService,
            FavoriteService favoriteService,
            RightsService rightsService,
            PageService pageService,
            ParentalControlService parentalControlService,
            ProgramDetailService programDetailService,
            PvrService pvrService,
            RecentlyWatchedService recentlyWatchedService,
            VodProvidersService vodProvidersService,
            WatchableDeviceService watchableDeviceService,
            WatchListService watchListService,
            WatchOnService watchOnService,
            DateProvider dateProvider,
            ArtworkService artworkService,
            MetaUserInterfaceService metaUserInterfaceService,
            NavigationService navigationService,
            CardService cardService,
            ControllerFactory controllerFactory,
            VodPlatformProvider vodPlatformProvider,
            SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        this.channelService = channelService;
        this.favoriteService = favoriteService;
        this.rightsService = rightsService;
        this.pageService = pageService;
        this.parentalControlService = parentalControlService;
        this.programDetailService = programDetailService;
        this.pvrService = pvrService;
        this.recentlyWatchedService = recentlyWatchedService;
        this.vodProvidersService = vodProvidersService;
        this.watchableDeviceService = watchableDeviceService;
        this.watchListService = watchListService;
        this.watchOnService = watchOnService;
        this.dateProvider = dateProvider;
        this.artworkService = artworkService;
        this.metaUserInterfaceService = metaUserInterfaceService;
        this.navigationService = navigationService;
        this.cardService = cardService;
        this.vodPlatformProvider = vodPlatformProvider;
        this.sessionConfiguration = sessionConfiguration;
        // The controls receive the same playable and playback-state observables this class writes
        // to, so they see exactly the values published here.
        this.controls = new WatchOnControllerControlsImpl(this, currentPlayableObservable, currentPlaybackState, navigationService, cardService, controllerFactory);
    }

    /**
     * Runs the superclass attach, then subscribes the card-section rebuild into the attach-scoped
     * manager, then starts receiving playback events.
     */
    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        createCardSections(subscriptionManager);

        watchOnService.registerWatchOnServiceListener(this);
    }

    /**
     * Only the listener is removed here; the card-section subscription lives in the manager that
     * was handed to doAttach.
     */
    @Override
    protected void doDetach()
    {
        super.doDetach();

        watchOnService.unregisterWatchOnServiceListener(this);
    }

    @Override
    public SCRATCHObservable<Playable> currentPlayable()
    {
        return currentPlayableObservable;
    }

    @Override
    public boolean isCurrentlyPlayableOnDevice()
    {
        return watchOnService.isCurrentlyPlayableOnDevice();
    }

    /**
     * Returns the last published playable, or null when none has been set yet.
     */
    protected Playable getPlayable()
    {
        return currentPlayableObservable.getLastResult();
    }

    /**
     * Publishes a new playable and derives the dependent state from it; callers include
     * setPlayableFromPlaybackState and any subclass that picks a playable itself.
     */
    protected void setPlayable(final Playable playable)
    {
        // Must be read before notifyEvent below, otherwise it would always see the new playable.
        final boolean isFirstPlayable = (getPlayable() == null);

        currentPlayableObservable.notifyEvent(playable);
        // Uses notifyEventIfChanged so that, for example, moving from one live channel to another
        // emits nothing and does not rebuild the card sections.
        currentPlaybackSessionTypeObservable.notifyEventIfChanged(playable == null ? null : playable.getPlaybackSessionType());

        // The default hook returns false, so information and artworks normally come from
        // playback-state events; a subclass opts in to derive them from the playable object
        // instead.
        if (shouldNotifyPlayableInformationAndArtworksFromPlayable())
        {
            notifyPlayableInformationAndArtworksFromPlayable(playable);
        }
        // A playable change cancels any system-requested display: with the user flag false and the
        // system flag true the sections were visible, and after this line they hide.
        isCardSectionsSetVisibleBySystem = false;
        updateIsCardSectionsVisible();

        // Reset the visible section when the first playable is set
        if (isFirstPlayable)
        {
            // Later playables keep whatever section the user was on; only the first one jumps to
            // on-demand for VOD or trending otherwise.
            updateVisibleCardSectionIndex();
        }
    }

    /**
     * Hook that enables the playable-driven information path in setPlayable; the default keeps it
     * off.
     */
    protected boolean shouldNotifyPlayableInformationAndArtworksFromPlayable()
    {
        return false;
    }

    /**
     * Chooses by the runtime type of the playable in this order: VOD asset, live channel with a
     * known schedule item, recording, anything else. A live channel whose last state has no
     * schedule item falls through to the reset branch, and the live and recording branches leave
     * progress untouched.
     */
    private void notifyPlayableInformationAndArtworksFromPlayable(final Playable playable)
    {
        // This local shadows the field; it is the last state stored by a listener callback, which
        // is why those callbacks store the state before deriving anything.
        PlaybackState currentPlaybackState = this.currentPlaybackState.getLastResult();
        if (playable instanceof VodAsset)
        {
            notifyVodPlayableInformation((VodAsset) playable);
            notifyVodPlayableArtworks((VodAsset) playable);
            notifyNoPlayableProgress();
        }
        else if (playable instanceof EpgChannel && currentPlaybackState != null && currentPlaybackState.getCurrentlyPlayingScheduleItem() != null)
        {
            notifyLivePlayableInformation(currentPlaybackState);
            // Playability is taken from the tuned channel in the stored state, not from the
            // playable argument.
            notifyProgramPlayableArtworks(currentPlaybackState.getCurrentlyPlayingScheduleItem().getProgramId(), currentPlaybackState.getTunedChannel().isPlayable());
        }
        else if (playable instanceof RecordingAsset)
        {
            final RecordingAsset recordingAsset = (RecordingAsset) playable;
            notifyRecordingAssetPlayableInformation(recordingAsset);
            // Recordings are always treated as playable when their artworks are built.
            notifyProgramPlayableArtworks(recordingAsset.getProgramId(), true);
        }
        else
        {
            notifyNoPlayableInformation();
            notifyNoPlayableArtworks();
            notifyNoPlayableProgress();
        }
    }

    /**
     * Shared by the item-changed and info-changed callbacks; the playable is updated before
     * information and artworks, and each step can be turned off independently by its hook.
     */
    private void currentlyPlayingItemOrInfoChanged(final PlaybackState playbackState)
    {
        if (shouldSetPlayableFromPlaybackState(playbackState))
        {
            setPlayableFromPlaybackState(playbackState);
        }

        if (shouldNotifyPlayableInformationAndArtworksFromPlaybackState(playbackState))
        {
            notifyPlayableInformationAndArtworksFromPlaybackState(playbackState);
        }
    }

    /**
     * Hook; returning false keeps the current playable unchanged when playback-state events
     * arrive.
     */
    protected boolean shouldSetPlayableFromPlaybackState(PlaybackState playbackState)
    {
        return true;
    }

    /**
     * Hook; returning false keeps playback-state events from overwriting information and artworks.
     */
    protected boolean shouldNotifyPlayableInformationAndArtworksFromPlaybackState(PlaybackState playbackState)
    {
        return true;
    }

    /**
     * Maps the state's playable type to a playable: VOD goes through the excerpt conversion, PVR
     * uses the recording asset, LIVE the tuned channel, and NONE (including a null state) clears
     * the playable.
     */
    private void setPlayableFromPlaybackState(PlaybackState playbackState)
    {
        switch (playableTypeForPlaybackState(playbackState))
        {
            case VOD:
                setPlayable(createVodAssetFromExcerpt(playbackState.vodAssetExcerpt()));
                break;
            case PVR:
                setPlayable(playbackState.recordingAsset());
                break;
            case LIVE:
                setPlayable(playbackState.getTunedChannel());
                break;
            default:
                setPlayable(null);
                break;
        }
    }

    /**
     * Reuses the excerpt when it already is a full VodAsset; otherwise wraps a persisted asset
     * built from the excerpt's fields, taking the parental control service from the global
     * EnvironmentFactory rather than the injected field.
     */
    private Playable createVodAssetFromExcerpt(VodAssetExcerpt vodAssetExcerpt)
    {
        if (vodAssetExcerpt instanceof VodAsset)
        {
            return (VodAsset) vodAssetExcerpt;
        }
        return new VodAssetImpl(
                new PersistedVodAssetImpl.Builder()
                    .providerId(vodAssetExcerpt.getProviderId())
                    .subProviderId(vodAssetExcerpt.getSubProviderId())
                    .productType(vodAssetExcerpt.getProductType())
                    .assetId(vodAssetExcerpt.getAssetId())
                    .mdsId(vodAssetExcerpt.getMdsId())
                    .episodeTitle(vodAssetExcerpt.getEpisodeTitle())
                    .seriesName(vodAssetExcerpt.getSeriesName())
                    .artworks(vodAssetExcerpt.getArtworks())
                    .isNew(vodAssetExcerpt.isNew())
                    .showType(vodAssetExcerpt.getShowType())
                    .build(),
                EnvironmentFactory.currentServiceFactory.provideParentalControlService());
    }

    private void notifyPlayableInformationAndArtworksFromPlaybackState(final PlaybackState playbackState)
    {
        // The LIVE case requires the state to carry a tuned channel; without a currently playing
        // schedule item it resets like NONE. The NONE case resets information and artworks but leaves progress alone,
        // because progress is driven only by program-time callbacks.
        switch (playableTypeForPlaybackState(playbackState))
        {
            // Unlike the playable path, the VOD case here builds information and artworks directly
            // from the state, with no provider-collection lookup.
            case VOD:
                notifyVodPlayableInformation(playbackState);
                notifyVodPlayableArtworks(playbackState);
                break;
            case PVR:
                notifyPvrPlayableInformation(playbackState);
                // Assumes a PVR state always carries a recording asset, since its program id is
                // read without a check.
                notifyProgramPlayableArtworks(playbackState.recordingAsset().getProgramId(), true);
                break;
            case LIVE:
                if (playbackState.getCurrentlyPlayingScheduleItem() != null)
                {
                    notifyLivePlayableInformation(playbackState);
                    notifyProgramPlayableArtworks(playbackState.getCurrentlyPlayingScheduleItem().getProgramId(), playbackState.getTunedChannel().isPlayable());
                }
                else
                {
                    notifyNoPlayableInformation();
                    notifyNoPlayableArtworks();
                }
                break;
            default:
                notifyNoPlayableInformation();
                notifyNoPlayableArtworks();
                break;
        }
    }

    /**
     * A null state maps to NONE, so every switch that calls this also handles the case with no
     * state; subclasses can override the mapping.
     */
    protected PlaybackState.PlayableType playableTypeForPlaybackState(PlaybackState playbackState)
    {
        return playbackState != null ? playbackState.getPlayableType() : PlaybackState.PlayableType.NONE;
    }

    private void notifyNoPlayableArtworks()
    {
        playableArtworksObservable.notifyEvent(new NoPlayableArtworks());
    }

    /**
     * Builds artworks synchronously from the state's VOD excerpt; the overload below does the same
     * for a full asset.
     */
    private void notifyVodPlayableArtworks(final PlaybackState playbackState)
    {
        final PlayableArtworks playableArtworksValue = PlayableArtworksFactory.createFromVodAssetExcerpt(playbackState.vodAssetExcerpt(), artworkService);
        playableArtworksObservable.notifyEvent(playableArtworksValue);
    }

    private void notifyVodPlayableArtworks(VodAsset asset)
    {
        PlayableArtworks playableArtworksValue = PlayableArtworksFactory.createFromVodAssetExcerpt(asset, artworkService);
        playableArtworksObservable.notifyEvent(playableArtworksValue);
    }

    private void notifyProgramPlayableArtworks(final String programId, final boolean isPlayable)
    {
        // The artworks arrive asynchronously through ProgramDetailCallback. Each call adds one
        // more subscription to the legacy manager, and only the callback of the latest request
        // publishes its result.
        currentProgramDetailCallback = new ProgramDetailCallback(isPlayable);
        // The subscription is kept in the legacy manager; stale results are filtered in
        // ProgramDetailCallback, not by cancelling the earlier subscription.
        getLegacySubscriptionManager().add(programDetailService.programDetail(programId).subscribe(currentProgramDetailCallback));
    }

    private void notifyNoPlayableProgress()
    {
        playableProgressObservable.notifyEvent(new NoPlayableProgress());
    }

    /**
     * Progress built only from the state, used when no live progression is available.
     */
    private void notifyPlaybackStatePlayableProgress(PlaybackState playbackState)
    {
        playableProgressObservable.notifyEvent(new PlayableProgressImpl(playbackState, showPlayableProgressSpeedIndicators));
    }

    /**
     * Progress built from the state plus the live progression supplied by the subclass hook.
     */
    private void notifyPlaybackStateAndLiveProgressionPlayableProgress(PlaybackState playbackState, LiveProgressionImpl liveProgression)
    {
        playableProgressObservable.notifyEvent(new PlayableProgressImpl(playbackState, showPlayableProgressSpeedIndicators, liveProgression));
    }
    
    /**
     * For subclasses that know the position directly, for example 30 seconds into a 120-second
     * item; no playback state or speed indicators are involved.
     */
    protected void notifyPlayableProgress(int positionInSeconds, int durationInSeconds)
    {
        playableProgressObservable.notifyEvent(new PlayableProgressImpl(positionInSeconds, durationInSeconds));
    }

    /**
     * Hook; the default null makes progress come from the playback state alone and never fires the
     * resume event.
     */
    protected LiveProgressionImpl getLiveProgression()
    {
        return null;
    }

    private void notifyNoPlayableInformation()
    {
        playableInformationObservable.notifyEvent(new NoPlayableInformation());
    }

    private void notifyVodPlayableInformation(PlaybackState playbackState)
    {
        final PlayableInformation newPlayableInformation = PlayableInformationFactory.createFromVod(playbackState);
        playableInformationObservable.notifyEvent(newPlayableInformation);
    }

    /**
     * Asynchronous: it waits for the first non-pending provider collection, reacts to it once,
     * then publishes information that includes the provider artworks matched by provider,
     * sub-provider and product type.
     */
    private void notifyVodPlayableInformation(final VodAsset vodAsset)
    {
        getLegacySubscriptionManager().add(ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                final VodProviderCollection data = eventData.getData();
                final List<Artwork> artworkList = data.findVodProvidersArtworks(vodAsset.getProviderId(), vodAsset.getSubProviderId(), vodAsset.getProductType());

                final PlayableInformation newPlayableInformation = PlayableInformationFactory.createFromVod(vodAsset, artworkList);
                playableInformationObservable.notifyEvent(newPlayableInformation);
            }
        }));
    }

    /**
     * Resolves the recording's channel synchronously by id before building the information.
     */
    private void notifyRecordingAssetPlayableInformation(final RecordingAsset recordingAsset)
    {
        final PlayableInformation newPlayableInformation = PlayableInformationFactory.createFromRecordingAsset(recordingAsset,
                channelService.getChannelByIdSync(recordingAsset.getChannelId()),
                artworkService);
        playableInformationObservable.notifyEvent(newPlayableInformation);

    }

    /**
     * For PVR states the channel comes from the state's tuned channel instead of an id lookup.
     */
    private void notifyPvrPlayableInformation(PlaybackState playbackState)
    {
        PlayableInformation newPlayableInformation = PlayableInformationFactory.createFromRecordingAsset(playbackState.recordingAsset(), playbackState.getTunedChannel(), artworkService);
        playableInformationObservable.notifyEvent(newPlayableInformation);
    }

    /**
     * The channel neighbours come from the getChannelUp and getChannelDown hooks and are null by
     * default.
     */
    private void notifyLivePlayableInformation(final PlaybackState playbackState)
    {
        EpgChannel channel = playbackState.getTunedChannel();
        EpgScheduleItem scheduleItem = playbackState.getCurrentlyPlayingScheduleItem();
        final PlayableInformation newPlayableInformation = PlayableInformationFactory.createFromLive(channel, getChannelUp(), getChannelDown(), scheduleItem, artworkService, pvrService);
        playableInformationObservable.notifyEvent(newPlayableInformation);
    }
    
    /**
     * Hook; the default gives no neighbouring channel to the live information.
     */
    protected EpgChannel getChannelDown()
    {
        return null;
    }
    
    protected EpgChannel getChannelUp()
    {
        return null;
    }

    /**
     * The only path that updates progress from playback events; the item and info callbacks never
     * touch it.
     */
    private void programTimeChanged(final PlaybackState playbackState)
    {
        if (shouldNotifyPlayableProgressFromPlaybackState(playbackState))
        {
            notifyPlayableProgressFromPlaybackState(playbackState);
        }
    }

    /**
     * Hook; returning false ignores program-time events entirely.
     */
    protected boolean shouldNotifyPlayableProgressFromPlaybackState(PlaybackState playbackState)
    {
        return true;
    }

    /**
     * VOD, PVR and LIVE share one branch; when the subclass supplies a live progression, progress
     * includes it, otherwise only the state is used. NONE or a null state resets progress.
     */
    private void notifyPlayableProgressFromPlaybackState(PlaybackState playbackState)
    {
        switch (playableTypeForPlaybackState(playbackState))
        {
            case VOD:
            case PVR:
            case LIVE:
                final LiveProgressionImpl liveProgression = getLiveProgression();
                if (liveProgression != null)
                {
                    if(liveProgression.isProgressOutsideOfSeekBuffer())
                    {
                        // Fired before the progress update, so resume listeners react before the
                        // new progress is published.
                        resumePlaybackEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
                    }
                    notifyPlaybackStateAndLiveProgressionPlayableProgress(playbackState, liveProgression);
                }
                else
                {
                    notifyPlaybackStatePlayableProgress(playbackState);
                }
                break;
            default:
                notifyNoPlayableProgress();
                break;
        }
    }

    /**
     * Emits only when the value differs; after clearLastResult the last result is null, so the
     * next call always emits. For example, last result 2 and a call with 2 does nothing, while the
     * same call after a clear emits 2.
     */
    public void setVisibleCardSectionIndex(final int cardSectionIndex)
    {
        final Integer lastResult = visibleCardSectionIndexObservable.getLastResult();
        if (lastResult == null || lastResult != cardSectionIndex)
        {
            visibleCardSectionIndexObservable.notifyEvent(cardSectionIndex);
        }
    }

    @Override
    public SCRATCHObservable<Integer> visibleCardSectionIndex()
    {
        return visibleCardSectionIndexObservable;
    }

    @Override
    public SCRATCHObservable<PlayableInformation> playableInformation()
    {
        return playableInformationObservable;
    }

    @Override
    public SCRATCHObservable<PlayableProgress> playableProgress()
    {
        return playableProgressObservable;
    }

    @Override
    public SCRATCHObservable<PlayableArtworks> playableArtworks()
    {
        return playableArtworksObservable;
    }

    /**
     * VOD session playables go to the on-demand section; anything else, including no playable,
     * goes to the trending section index.
     */
    private void updateVisibleCardSectionIndex()
    {
        Playable playable = getPlayable();
        if (playable != null && playable.getPlaybackSessionType() == PlaybackSessionType.VOD)
        {
            setVisibleCardSectionIndex(onDemandCardSectionIndex);
        }
        else
        {
            setVisibleCardSectionIndex(trendingCardSectionIndex);
        }
    }

    /**
     * The first toggle after the system showed the sections only clears the system flag: with the
     * user flag false, system true, the sections hide and the user flag stays false. Otherwise the
     * user flag flips.
     */
    @Override
    public void toggleCardSections()
    {
        if (isCardSectionsSetVisibleBySystem)
        {
            isCardSectionsSetVisibleBySystem = false;
        }
        else
        {
            isCardSectionsSetVisibleByUser = !isCardSectionsSetVisibleByUser;
        }

        updateIsCardSectionsVisible();
    }

    @Override
    public SCRATCHObservable<Boolean> isCardSectionsVisible()
    {
        return isCardSectionsVisibleObservable;
    }

    /**
     * Turning the flag on also moves the visible index to on-demand or trending; turning it off
     * leaves the index where it is.
     */
    protected void setIsCardSectionsSetVisibleBySystem(boolean isCardSectionsSetVisibleBySystem)
    {
        this.isCardSectionsSetVisibleBySystem = isCardSectionsSetVisibleBySystem;

        if (isCardSectionsSetVisibleBySystem)
        {
            updateVisibleCardSectionIndex();
        }

        updateIsCardSectionsVisible();
    }

    /**
     * Visibility is the OR of both flags and is emitted only on change; the initial false means
     * the last result is never null here.
     */
    private void updateIsCardSectionsVisible()
    {
        boolean isCardSectionsVisible = (this.isCardSectionsSetVisibleByUser || this.isCardSectionsSetVisibleBySystem);

        if (isCardSectionsVisibleObservable.getLastResult() != isCardSectionsVisible)
        {
            isCardSectionsVisibleObservable.notifyEvent(isCardSectionsVisible);
        }
    }

    /**
     * Each emission of the session type or configuration builds a new list. Description comes
     * first when enabled, then for VOD: on-demand, trending, on-now; otherwise trending, on-now,
     * recent channels; favorites always last. With a live session and all features on: description
     * 0, trending 1, on-now 2, recent 3, favorites 4.
     */
    private void createCardSections(SCRATCHSubscriptionManager subscriptionManager)
    {
        SCRATCHObservableCombineLatest combinedObservables = new SCRATCHObservableCombineLatest(
                true,
                currentPlaybackSessionTypeObservable,
                sessionConfiguration);
        subscriptionManager.add(combinedObservables.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
            {
                // The array order matches the order the observables were passed to the combiner.
                PlaybackSessionType playbackSessionType = (PlaybackSessionType)eventData[0];
                SessionConfiguration sessionConfiguration = (SessionConfiguration)eventData[1];
                final List<CardSection> newCardSections = new ArrayList<>(5);
                // When enabled, the description section takes position 0 and shifts every recorded
                // index by one.
                if(sessionConfiguration.isFeatureEnabled(Feature.WATCH_ON_SECTION_DESCRIPTION))
                {
                    newCardSections.add(new DescriptionCardSection(currentPlayableObservable, parentalControlService, programDetailService));
                }
                if (playbackSessionType == PlaybackSessionType.VOD)
                {
                    // Recorded before the add, so the index equals the new section's position.
                    onDemandCardSectionIndex = newCardSections.size();
                    // The on-demand section receives the configuration observable field, while the
                    // local value decides which features are enabled.
                    newCardSections.add(new OnDemandCardSection(WatchOnControllerImpl.this.sessionConfiguration,
                                                                currentPlayableObservable,
                                                                pageService,
                                                                parentalControlService,
                                                                parentalControlService.onParentalControlSettingsChanged(),
                                                                vodProvidersService,
                                                                watchableDeviceService,
                                                                watchListService,
                                                                dateProvider,
                                                                vodPlatformProvider,
                                                                WatchOnControllerImpl.this));

                    // The trending index is recorded only when this section is added.
                    if(sessionConfiguration.isFeatureEnabled(Feature.WATCH_ON_SECTION_TRENDING))
                    {
                        trendingCardSectionIndex = newCardSections.size();
                        newCardSections.add(new TrendingCardSection(currentPlayableObservable,
                                                                    channelService,
                                                                    rightsService,
                                                                    parentalControlService.onParentalControlSettingsChanged(),
                                                                    programDetailService,
                                                                    pvrService,
                                                                    dateProvider, WatchOnControllerImpl.this, WatchOnControllerImpl.this.sessionConfiguration));
                    }
                    if(sessionConfiguration.isFeatureEnabled(Feature.WATCH_ON_SECTION_ON_NOW))
                    {
                        newCardSections.add(new OnNowCardSection(currentPlayableObservable,
                                                                 channelService,
                                                                 rightsService,
                                                                 parentalControlService.onParentalControlSettingsChanged(),
                                                                 programDetailService,
                                                                 pvrService,
                                                                 watchableDeviceService,
                                                                 dateProvider,
                                                                 WatchOnControllerImpl.this));
                    }
                }
                else
                {
                    // For non-VOD sessions trending is the first section after the optional
                    // description, so its index is 0 or 1.
                    if(sessionConfiguration.isFeatureEnabled(Feature.WATCH_ON_SECTION_TRENDING))
                    {
                        trendingCardSectionIndex = newCardSections.size();
                        newCardSections.add(new TrendingCardSection(currentPlayableObservable,
                                                                    channelService,
                                                                    rightsService,
                                                                    parentalControlService.onParentalControlSettingsChanged(),
                                                                    programDetailService,
                                                                    pvrService,
                                                                    dateProvider, WatchOnControllerImpl.this, WatchOnControllerImpl.this.sessionConfiguration));
                    }
                    // This branch checks on-now against the session configuration, like the VOD branch.
                    if(sessionConfiguration.isFeatureEnabled(Feature.WATCH_ON_SECTION_ON_NOW))
                    {
                        newCardSections.add(new OnNowCardSection(currentPlayableObservable,
                                                                 channelService,
                                                                 rightsService,
                                                                 parentalControlService.onParentalControlSettingsChanged(),
                                                                 programDetailService,
                                                                 pvrService,
                                                                 watchableDeviceService,
                                                                 dateProvider,
                                                                 WatchOnControllerImpl.this));
                    }
                    // Recent channels is added unconditionally for non-VOD sessions.
                    newCardSections.add(new RecentChannelsCardSection(currentPlayableObservable,
                                                                      channelService,
                                                                      rightsService,
                                                                      parentalControlService,
                                                                      parentalControlService.onParentalControlSettingsChanged(),
                                                                      recentlyWatchedService,
                                                                      vodProvidersService,
                                                                      watchableDeviceService,
                                                                      watchListService, WatchOnControllerImpl.this));
                }
                newCardSections.add(new FavoritesCardSection(currentPlayableObservable,
                                                             channelService,
                                                             rightsService,
                                                             watchableDeviceService, WatchOnControllerImpl.this));

                // The new list is published first, then the index is cleared and reapplied so an
                // index event always follows a rebuild, even when its number is unchanged.
                cardSectionsObservable.notifyEvent(newCardSections);
                visibleCardSectionIndexObservable.clearLastResult();
                updateVisibleCardSectionIndex();
            }
        }));
    }

    @Override
    public SCRATCHObservable<List<CardSection>> cardSections()
    {
        return cardSectionsObservable;
    }

    /**
     * Callback from the card sections; subclasses decide what selecting a playable does.
     */
    @Override
    public void onPlayableSelected(Playable playable)
    {
        // do nothing by default
    }

    /**
     * The state is stored before processing because setPlayable may read it back while deriving
     * information.
     */
    @Override
    public void onCurrentlyPlayingItemChanged(final PlaybackState playbackState)
    {
        currentPlaybackState.notifyEvent(playbackState);
        currentlyPlayingItemOrInfoChanged(playbackState);
    }

    /**
     * Stores the state, then updates progress only; the playable and information are left as they
     * are.
     */
    @Override
    public void onProgramTimeChange(final PlaybackState playbackState)
    {
        currentPlaybackState.notifyEvent(playbackState);
        programTimeChanged(playbackState);
    }

    /**
     * Handled exactly like an item change, including possibly re-setting the playable.
     */
    @Override
    public void onInfoChanged(final PlaybackState playbackState)
    {
        currentPlaybackState.notifyEvent(playbackState);
        currentlyPlayingItemOrInfoChanged(playbackState);
    }

    /**
     * Ignored by default; subclasses may react to the device waking or sleeping.
     */
    @Override
    public void onAwakeStateChanged(final boolean isAwake)
    {
        // do nothing by default
    }

    /**
     * Carries the playability flag of its request so the artworks built later use the value from
     * the time of the request.
     */
    private class ProgramDetailCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>
    {
        private final boolean isPlayable;

        public ProgramDetailCallback(final boolean isPlayable)
        {
            this.isPlayable = isPlayable;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, final SCRATCHObservableStateData<ProgramDetail> programDetailStateData)
        {
            // An older request's result is dropped once a newer request has replaced
            // currentProgramDetailCallback.
            if (this != currentProgramDetailCallback)
            {
                return;
            }
            // Errors reset the artworks to the placeholder; a pending state publishes nothing and
            // keeps the previous artworks.
            if (programDetailStateData.hasErrors())
            {
                playableArtworksObservable.notifyEvent(new NoPlayableArtworks());
            }
            else if (!programDetailStateData.isPending())
            {
                final ProgramDetail programDetail = programDetailStateData.getData();
                final PlayableArtworks playableArtworksValue = PlayableArtworksFactory.createFromProgramDetail(programDetail, isPlayable, artworkService);
                playableArtworksObservable.notifyEvent(playableArtworksValue);
            }
        }
    }
}
