/*
 * Drives on-device playback of live channels, VOD assets and recordings. Starting a playable tunes
 * it through the watch-on service, waits for network playback authorization, then asks the
 * playback service to create a server-side session whose result becomes the current session
 * configuration published to the player. Player callbacks for position, bitrate, play and pause,
 * end of stream and errors feed back into session updates, bookmark updates, retries and error
 * placeholders. Attaching subscribes to services and to the error and retry helpers; detaching
 * cancels them, drops stored observable values and lets background tasks run again. The current
 * session configuration and the last playback state are shared by all of these paths, and starting
 * a playable first clears the configuration and deletes the previous session if one exists.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.analytics.PlaybackEventsReporter;
import ca.evtara.fiberemote.core.analytics.PlaybackEventsReporterImpl;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.impl.ScheduleItemInfoImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.eas.EASProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.location.LocationService;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorization;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorizer;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationBundle;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationFactory;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.controller.SimplePlaybackSessionCallback;
import ca.evtara.fiberemote.core.playback.controller.impl.PlaybackSessionConfigurationBundleImpl;
import ca.evtara.fiberemote.core.playback.controller.impl.PlaybackSessionConfigurationImpl;
import ca.evtara.fiberemote.core.playback.controller.impl.PlaybackSessionInfoImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.service.error.DeletePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdateBookmarkEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackAction;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdateBookmarkParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.scheduler.BackgroundTaskScheduler;
import ca.evtara.fiberemote.core.settings.AccessibilityHelper;
import ca.evtara.fiberemote.core.settings.impl.AccessibilitySetting;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchon.device.AudioTrackSelector;
import ca.evtara.fiberemote.core.watchon.device.PlaybackErrorHandler;
import ca.evtara.fiberemote.core.watchon.device.PlaybackInfoProvider;
import ca.evtara.fiberemote.core.watchon.device.PlaybackRetryScheduler;
import ca.evtara.fiberemote.core.watchon.device.PlayerInteractiveNotificationDispatcher;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.impl.WatchOnControllerImpl;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WatchOnDeviceControllerImpl extends WatchOnControllerImpl implements WatchOnService.CurrentTimeDelegate,
        WatchOnDeviceController {
    /**
     * Subscribed in doAttach to the error handler's HDCP retry event and forwards each event to
     * retryHDCP on the controller given at construction.
     */
    public static class RetryHDCPCallback implements SCRATCHObservable.Callback<SCRATCHNoContent> {
        private final WatchOnDeviceControllerImpl weakWatchOnDeviceController;

        public RetryHDCPCallback(WatchOnDeviceControllerImpl watchOnDeviceController) {
            this.weakWatchOnDeviceController = watchOnDeviceController;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData) {
            WatchOnDeviceControllerImpl strongWatchOnDeviceController = weakWatchOnDeviceController;
            if (strongWatchOnDeviceController != null) {
                strongWatchOnDeviceController.retryHDCP();
            }
        }
    }

    /**
     * Subscribed in doAttach to the restart events of both the error handler and the retry
     * scheduler; each event restarts the current playable without resetting its bookmark.
     */
    public static class RestartPlayableCallback implements SCRATCHObservable.Callback<SCRATCHNoContent> {
        private final WatchOnDeviceControllerImpl weakWatchOnDeviceController;

        public RestartPlayableCallback(WatchOnDeviceControllerImpl watchOnDeviceController) {
            this.weakWatchOnDeviceController = watchOnDeviceController;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData) {
            WatchOnDeviceControllerImpl strongWatchOnDeviceController = weakWatchOnDeviceController;
            if (strongWatchOnDeviceController != null) {
                strongWatchOnDeviceController.restartPlayable();
            }
        }
    }

    /**
     * Receives the placeholder emitted by the error handler's stop event. A non-null placeholder
     * first fires the stop event and stops the playable, which deletes the session and ends
     * monitoring, before it is shown; a null placeholder only clears what is displayed and leaves
     * playback running.
     */
    public static class PlaybackErrorSetErrorPlaceholderCallback implements SCRATCHObservable.Callback<ErrorPagePlaceholder> {
        private final WatchOnDeviceControllerImpl weakWatchOnDeviceController;

        public PlaybackErrorSetErrorPlaceholderCallback(WatchOnDeviceControllerImpl watchOnDeviceController) {
            this.weakWatchOnDeviceController = watchOnDeviceController;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ErrorPagePlaceholder errorPagePlaceholder) {
            WatchOnDeviceControllerImpl strongWatchOnDeviceController = weakWatchOnDeviceController;
            if (strongWatchOnDeviceController != null) {
                if (errorPagePlaceholder != null) {
                    strongWatchOnDeviceController.stopPlaybackEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
                    strongWatchOnDeviceController.stopPlayable();
                }
                strongWatchOnDeviceController.setPagePlaceholder(errorPagePlaceholder);
            }
        }
    }

    private final SCRATCHObservableImpl<PlaybackSessionInfo> playbackSessionInfoObservable = new SCRATCHObservableImpl<PlaybackSessionInfo>(true);
    private final SCRATCHObservableImpl<Object> cardDetailItem = new SCRATCHObservableImpl<Object>(true);
    /**
     * Stays false unless the playable is a VOD asset that the watch lists report as a favorite.
     */
    private final SCRATCHObservableImpl<Boolean> isPlayableInWatchListObservable = new SCRATCHObservableImpl<Boolean>(true, false);
    /**
     * Fed by CurrentPlayableCallback each time the playable or the favorite channel collection
     * changes.
     */
    private final SCRATCHObservableImpl<Boolean> playableIsInFavoritesObservable = new SCRATCHObservableImpl<Boolean>(true, false);
    private final SCRATCHObservableImpl<Boolean> isRecordableObservable = new SCRATCHObservableImpl<Boolean>(true, false);
    private final SCRATCHObservableImpl<RecordingState> recordingStateObservable = new SCRATCHObservableImpl<RecordingState>(true, RecordingState.NONE);
    /**
     * Fired only when a new playable replaces one that was already set, and cleared on detach.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> prepareForNextPlaybackObservable = new SCRATCHObservableImpl<SCRATCHNoContent>(true);
    /**
     * Fired when the notification dispatcher asks playback to stop and the session is not a VOD
     * playlist.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> closePlayerObservable = new SCRATCHObservableImpl<SCRATCHNoContent>(false);
    private final SCRATCHObservableImpl<PlaybackSessionConfigurationBundle> playbackSessionConfigurationBundleObservable = new SCRATCHObservableImpl<PlaybackSessionConfigurationBundle>(true);
    private final SCRATCHObservableImpl<PlaybackSessionPlayerConfig> playbackSessionPlayerConfigEvent = new SCRATCHObservableImpl<PlaybackSessionPlayerConfig>(false);
    private final SCRATCHObservableImpl<PlaybackUIControlsConfiguration> playbackUIControlsConfigurationObservable = new SCRATCHObservableImpl<PlaybackUIControlsConfiguration>(true);
    private final SCRATCHObservableImpl<PlaybackSessionType> playbackSessionType = new SCRATCHObservableImpl<PlaybackSessionType>(true);
    /**
     * Handed to the events reporter, which learns of each seek through it; events go through the
     * synchronous queue given here.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> startSeekObservable = new SCRATCHObservableImpl<SCRATCHNoContent>(false, SCRATCHSynchronousQueue.getInstance());
    private final SCRATCHObservableImpl<PlaybackAction> playbackActionObservable = new SCRATCHObservableImpl<PlaybackAction>(true);
    /**
     * Fired when the end of the playable is reached, when an NPVR position passes its duration, or
     * before an error placeholder is shown.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> stopPlaybackEvent = new SCRATCHObservableImpl<SCRATCHNoContent>(false);

    /**
     * Carries each alert received while EAS monitoring is active; its last value is invalidated
     * when monitoring ends.
     */
    private final SCRATCHObservableImpl<EASAlertInfo> easAlertObservable = new SCRATCHObservableImpl<EASAlertInfo>(true);
    /**
     * Seeded once in the constructor from the debug-mode preference.
     */
    private final SCRATCHObservableImpl<Boolean> shouldDisplayDebugInfo = new SCRATCHObservableImpl<Boolean>(true, false);
    /**
     * Shared with the error handler; republished whenever the playable or the playback state
     * changes.
     */
    private final SCRATCHObservableImpl<String> unlockIdentifierObservable = new SCRATCHObservableImpl<String>(true);
    private final HandheldService handheldService;
    private final PlaybackService playbackService;
    private final PlaybackErrorHandler playbackErrorHandler;
    private final PlaybackRetryScheduler playbackRetryScheduler;
    private final ApplicationPreferences applicationPreferences;
    private final NetworkPlaybackAuthorizer networkPlaybackAuthorizer;
    private final NetworkPlaybackSettings networkPlaybackSettings;
    private final PlaybackDeviceBitRateLimits playbackDeviceBitRateLimits;
    private final NetworkStateService networkStateService;
    private final Toaster toaster;
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
    private final EASProvider easProvider;
    private final AuthenticationService authenticationService;
    private final OnBoardingManager onBoardingManager;
    private final BackgroundTaskScheduler backgroundTaskScheduler;
    private final TbrService tbrService;
    private final LocationService locationService;
    private final AccessibilityHelper accessibilityHelper;
    /**
     * Built from this controller's own observables; it is also the source of buffering events for
     * the stuck-rebuffering watchdog.
     */
    private final PlaybackEventsReporterImpl playbackEventsReporter;
    private final SCRATCHTimer.Factory timerFactory;
    private final PlayerInteractiveNotificationDispatcherImpl playerInteractiveNotificationDispatcher;
    private final DateFormatter dateFormatter;

    /**
     * Raw stream position in seconds from the player, before any start offset is removed; it
     * doubles as the bookmark and as the offset used by currentTime.
     */
    private int position;
    /**
     * Raw stream duration in seconds as last reported by the player.
     */
    private int duration;
    private int bitrate; // Kbps
    /**
     * Set to true by retryHDCP when the ignore-once preference is on.
     */
    private boolean letPlaybackContinueOnNextInsufficientExternalProtectionDetection;
    /**
     * Replaced on every startPlayable and cancelled on detach.
     */
    private transient SCRATCHObservable.Token networkPlaybackAuthorizationToken;
    private transient SCRATCHObservable.Token locationSettingsChangedToken;
    private transient SCRATCHObservable.Token parentalControlSettingsChangedToken;
    private transient SCRATCHObservable.Token recordingStateChangedToken;
    private transient SCRATCHObservable.Token sessionConfigurationToken;
    private transient SCRATCHObservable.Token sessionCurrentPlayableToken;
    private SCRATCHObservable.Token playbackActionToken;
    private transient SCRATCHObservable.Token authenticationStateToken;
    private transient SCRATCHObservable.Token easToken;
    /**
     * Records at detach whether EAS monitoring was active, so that doAttach can start it again.
     */
    private transient boolean resumeEASMonitoringOnAttach;
    private transient SCRATCHObservable.Token playbackSessionConfigurationToken;
    /**
     * Replaced by each setPlaybackInfoProvider call, which cancels the previous one so only one
     * provider feeds the position, duration and bitrate fields.
     */
    private transient SCRATCHSubscriptionManager playbackInfoProviderSubscriptionManager;
    /**
     * Subscription to buffering events, present only while the rebuffering timeout preference is
     * positive.
     */
    private transient SCRATCHObservable.Token stuckReBufferingToken;
    /**
     * Pending restart timer, scheduled when buffering starts and cancelled on any later buffering
     * event.
     */
    private transient SCRATCHTimer stuckReBufferingTimer;
    /**
     * Created on pause during CHANNEL sessions; when it fires, resumePlaybackEvent is sent.
     */
    private transient SCRATCHTimer pauseTimer;
    /**
     * EPG start time plus the offset-adjusted player position; it is sent as an ISO 8601 date in
     * every session update.
     */
    private Date epgCurrentTime;
    /**
     * Start time of an NPVR asset shifted by the session's start offset; it is set when an NPVR
     * session is created.
     */
    private Date epgStartTime;
    /**
     * Null whenever no authorized session exists. It is set on session creation success and
     * cleared by launchDeleteSessionOperation, and authorization events create a session only
     * while it is null.
     */
    private PlaybackSessionConfigurationImpl currentPlaybackSessionConfiguration;
    private transient Operation createSessionOperation;
    private transient Operation updateBookmarkOperation;
    /**
     * Kept out of cancelAllBackgroundTasksExceptDelete so a session close that has already started
     * can finish after detach.
     */
    private transient Operation deleteSessionOperation;
    private transient Operation updateSessionOperation;
    /**
     * Last playback state from the watch-on service; the schedule item, tuned channel and titles
     * are read from it.
     */
    private PlaybackState currentState;
    private transient Logger logger;
    /**
     * Told when create, update, delete and bookmark tasks start and stop; the notifications are
     * skipped while it is null.
     */
    private WatchOnDeviceController.BackgroundTask.Listener weakBackgroundTaskListener;
    /**
     * Wall-clock time at which the current playable was started; it is the base for currentTime
     * and live progression.
     */
    private Date dateAtStart;
    /**
     * Starts as the shared no-session configuration so that feature checks in updateIsRecordable
     * work before the first configuration event.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;

    public WatchOnDeviceControllerImpl(
            FilteredEpgChannelService channelService,
            FavoriteService favoriteService, NetworkStateService networkStateService, RightsService rightsService,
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
            VodPlatformProvider vodPlatformProvider,
            CardService cardService,
            HandheldService handheldService,
            NextPlayableService nextPlayableService,
            PlaybackService playbackService,
            ApplicationPreferences applicationPreference,
            NetworkPlaybackAuthorizer networkPlaybackAuthorizer,
            NetworkPlaybackSettings networkPlaybackSettings,
            PlaybackDeviceBitRateLimits playbackDeviceBitRateLimits,
            Toaster toaster,
            SCRATCHObservable<SessionConfiguration> sessionConfiguration,
            EASProvider easProvider,
            AuthenticationService authenticationService,
            OnBoardingManager onBoardingManager,
            ControllerFactory controllerFactory,
            BackgroundTaskScheduler backgroundTaskScheduler,
            SCRATCHTimer.Factory timerFactory,
            MetaUserInterfaceService metaUserInterfaceService,
            TbrService tbrService,
            NavigationService navigationService,
            SCRATCHClock clock,
            DateFormatter dateFormatter,
            MobilePlatform platform,
            LocationService locationService,
            AccessibilityHelper accessibilityHelper) {
        super(channelService, favoriteService, rightsService, pageService, parentalControlService,
                programDetailService, pvrService, recentlyWatchedService, vodProvidersService,
                watchableDeviceService, watchListService, watchOnService, dateProvider, artworkService,
                metaUserInterfaceService, navigationService, cardService, controllerFactory,
                vodPlatformProvider, sessionConfiguration);
        this.handheldService = handheldService;
        this.playbackService = playbackService;
        // The error handler receives unlockIdentifierObservable, so every identifier published by
        // notifyUnlockIdentifier reaches it.
        this.playbackErrorHandler = new PlaybackErrorHandlerImpl(networkStateService, rightsService,
                parentalControlService, navigationService, sessionConfiguration,
                currentState, applicationPreference, platform, metaUserInterfaceService, unlockIdentifierObservable,
                networkPlaybackSettings);
        this.playbackRetryScheduler = new PlaybackRetrySchedulerImpl(dateProvider, timerFactory, applicationPreference);
        this.applicationPreferences = applicationPreference;
        this.networkPlaybackAuthorizer = networkPlaybackAuthorizer;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.playbackDeviceBitRateLimits = playbackDeviceBitRateLimits;
        this.networkStateService = networkStateService;
        this.toaster = toaster;
        this.sessionConfigurationObservable = sessionConfiguration;
        this.easProvider = easProvider;
        this.authenticationService = authenticationService;
        this.onBoardingManager = onBoardingManager;
        this.backgroundTaskScheduler = backgroundTaskScheduler;
        this.tbrService = tbrService;
        this.locationService = locationService;
        this.accessibilityHelper = accessibilityHelper;
        // Field initializers have already run at this point, so startSeekObservable and the
        // observables returned by the accessors are non-null when they are handed to the reporter.
        this.playbackEventsReporter = new PlaybackEventsReporterImpl(dateProvider,
                currentPlayable(),
                startSeekObservable,
                playbackSessionInfo(),
                playbackSessionConfigurationBundle());
        this.timerFactory = timerFactory;
        this.playerInteractiveNotificationDispatcher = new PlayerInteractiveNotificationDispatcherImpl(this.timerFactory, clock, dateProvider, nextPlayableService, applicationPreference, networkStateService, tbrService);
        this.dateFormatter = dateFormatter;
        // Must run before any logging, because startPlayable uses the logger.
        initializeTransients();

        // The debug preference is read once here; later changes to it are not observed by this
        // class.
        shouldDisplayDebugInfo.notifyEvent(applicationPreference.getBoolean(FonseApplicationPreferenceKeys.CYTETOR_DEBUG_MODE));
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean shouldNotifyPlayableInformationAndArtworksFromPlayable() {
        // Playable information and artworks are taken from the playable itself.
        return true;
    }

    @Override
    protected boolean shouldSetPlayableFromPlaybackState(PlaybackState playbackState) {
        // Playback state updates never replace the playable; only startPlayable and the paths that
        // call it set it.
        return false;
    }

    @Override
    protected boolean shouldNotifyPlayableInformationAndArtworksFromPlaybackState(PlaybackState playbackState) {
        // Check for always live playables
        return playableTypeForPlaybackState(playbackState) == PlaybackState.PlayableType.LIVE;
    }

    @Override
    protected EpgChannel getChannelUp() {
        // Channel navigation uses the handheld service's channel order, the same source used by
        // channelUp.
        return handheldService.getNextChannel();
    }

    @Override
    protected EpgChannel getChannelDown() {
        return handheldService.getPreviousChannel();
    }

    @Override
    protected boolean shouldNotifyPlayableProgressFromPlaybackState(PlaybackState playbackState) {
        // Check for always live playables
        return playableTypeForPlaybackState(playbackState) == PlaybackState.PlayableType.LIVE;
    }

    /**
     * Builds the info shown for a session. Channels take their data from the playback state: for a
     * 30-minute schedule item with 600 seconds remaining, duration is 1800 and currentPosition
     * 1200, and the title falls back to the asset name when the state's title is null or empty.
     * VOD assets and recordings get only a title, and other playable types keep all defaults: zero
     * numbers and null texts.
     */
    private static PlaybackSessionInfo getPlaybackSessionInfo(PlaybackState state, Playable playable, ArtworkService artworkService) {
        int duration = 0;
        int currentPosition = 0;
        String channelPlaceHolder = null;
        List<Artwork> artworks = null;
        int channelNumber = 0;
        String programTitle = null;
        String startText = null;
        String currentText = null;
        String endText = null;

        if (playable instanceof EpgChannel) {
            if (state != null) {
                EpgScheduleItem currentlyPlayingScheduleItem = state.getCurrentlyPlayingScheduleItem();
                if (currentlyPlayingScheduleItem != null) {
                    // The duration in minutes is truncated to an int before it is converted to
                    // seconds, so 30 minutes gives 1800.
                    duration = (int) currentlyPlayingScheduleItem.getDurationInMinutes() * 60;
                    // Position counts from the program start: 1800 seconds minus 600 remaining
                    // gives 1200.
                    currentPosition = (int) (duration - state.getRemainingDurationInSeconds());
                }

                EpgChannel tunedChannel = state.getTunedChannel();
                if (tunedChannel != null) {
                    channelPlaceHolder = tunedChannel.getCallSign();
                    artworks = tunedChannel.getArtworks();
                    channelNumber = tunedChannel.getChannelNumber();
                }

                programTitle = state.getProgramTitle();
                if (SCRATCHStringUtils.isNullOrEmpty(programTitle)) {
                    programTitle = playable.getAssetName();
                }

                startText = state.startText();
                currentText = state.currentText();
                endText = state.endText();
            }
        } else if (playable instanceof VodAsset || playable instanceof RecordingAsset) {
            programTitle = playable.getAssetName();
        }

        return new PlaybackSessionInfoImpl(programTitle, channelPlaceHolder, duration, currentPosition, channelNumber, artworks, artworkService, startText, currentText, endText);
    }

    /**
     * Only the transient logger is rebuilt here; the other transient fields start empty and are
     * filled by attach and playback.
     */
    private void initializeTransients() {
        logger = LoggerFactory.withName(this).build();
    }

    //  Overrides

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // The parent attaches first so its observables are live before this class subscribes to
        // them.
        super.doAttach(subscriptionManager);
        // Registers this controller so the watch-on service asks currentTime for the playback
        // clock.
        watchOnService.setCurrentTimeDelegate(this);
        subscriptionManager.add(playbackErrorHandler.attach());
        subscriptionManager.add(playbackEventsReporter.attach());
        subscriptionManager.add(onBoardingManager.attach());
        subscriptionManager.add(networkPlaybackSettings.attach());
        subscriptionManager.add(networkPlaybackAuthorizer.attach());
        // These subscriptions are held by the attach-scoped manager, so they end with the attach
        // cycle without needing token fields.
        subscriptionManager.add(playbackErrorHandler.restartPlayable().subscribe(new RestartPlayableCallback(this)));
        subscriptionManager.add(playbackErrorHandler.stopPlayable().subscribe(new PlaybackErrorSetErrorPlaceholderCallback(this)));
        subscriptionManager.add(playbackErrorHandler.retryHDCP().subscribe(new RetryHDCPCallback(this)));
        subscriptionManager.add(playbackRetryScheduler.restartPlayable().subscribe(new RestartPlayableCallback(WatchOnDeviceControllerImpl.this)));

        // Seeds state and recording status from the service immediately, so observers get values
        // before the next service callback.
        setCurrentState(watchOnService.getState(), true);
        // Location and parental subscriptions receive the manager, but their tokens are stored in
        // fields and cancelled explicitly in doDetach; the later subscriptions work the same way.
        subscribeToLocationSettingsChanged(subscriptionManager);
        subscribeToParentalControlLocked(subscriptionManager);
        subscribeToRecordingStateChanged();
        subscribeToSessionConfiguration();
        subscribeToCurrentPlayable();
        subscribeToAuthenticationState();
        subscribeToPlayerInteractiveNotificationDispatcher(subscriptionManager);
        subscribeToPlaybackAction();
        // Restarts EAS monitoring only if it was active when the controller was last detached.
        if (resumeEASMonitoringOnAttach) {
            beginEASMonitoring();
        }

        // Background tasks are disallowed while attached; doDetach allows them again.
        backgroundTaskScheduler.setCanRunTasksInBackground(false);
    }

    @Override
    public void doDetach() {
        super.doDetach();
        watchOnService.setCurrentTimeDelegate(null);
        // Must be read before endEASMonitoring, which sets easToken to null.
        resumeEASMonitoringOnAttach = easToken != null;
        endEASMonitoring();
        // Pending session deletes are left running so the server session still closes after
        // detach.
        cancelAllBackgroundTasksExceptDelete();
        unSubscribeFromNetworkAuthorizer();
        unSubscribeFromLocationSettingsChanged();
        unSubscribeFromParentalControlLocked();
        unSubscribeFromRecordingStateChanged();
        unSubscribeFromAccountConfiguration();
        unSubscribeFromCurrentPlayable();
        unSubscribeFromAuthenticationState();

        unSubscribeFromTbrWarning();
        unSubscribeToPlaybackAction();

        // Stored last values are dropped so subscribers after a later attach do not receive
        // configuration, prepare, close or control events from the previous session.
        playbackSessionConfigurationBundleObservable.clearLastResult();
        prepareForNextPlaybackObservable.clearLastResult();
        closePlayerObservable.clearLastResult();
        playbackUIControlsConfigurationObservable.clearLastResult();

        backgroundTaskScheduler.setCanRunTasksInBackground(true);
    }

    /**
     * Cancels create, bookmark and update operations and clears their fields; the delete operation
     * is excluded so closing the server session still completes.
     */
    private void cancelAllBackgroundTasksExceptDelete() {
        SCRATCHCancelableManager.safeCancel(createSessionOperation);
        createSessionOperation = null;
        SCRATCHCancelableManager.safeCancel(updateBookmarkOperation);
        updateBookmarkOperation = null;
        SCRATCHCancelableManager.safeCancel(updateSessionOperation);
        updateSessionOperation = null;
    }

    // Listeners subscriptions

    private void subscribeToLocationSettingsChanged(SCRATCHSubscriptionManager subscriptionManager) {
        // Cancels any earlier subscription so a second attach does not restart playback twice for
        // one change.
        unSubscribeFromLocationSettingsChanged();
        locationSettingsChangedToken = locationService.location().subscribe(new SCRATCHObservable.Callback<AuthnzLocation>() {

            // Previous location seen by this subscription; null until the first event, which is
            // only recorded.
            private AuthnzLocation oldLocationSettings;

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthnzLocation newLocationSettings) {

                if (shouldRestartForLocationSettingsChanged(oldLocationSettings, newLocationSettings)) {
                    restartPlayable();
                }
                oldLocationSettings = newLocationSettings;
            }
        });
    }

    /**
     * True only on an off-to-on switch of location services. For example, disabled then enabled
     * restarts, while enabled then disabled, on then on, or a first event with no previous value
     * do not.
     */
    private boolean shouldRestartForLocationSettingsChanged(AuthnzLocation oldLocationSettings, AuthnzLocation newLocationSettings) {
        return oldLocationSettings != null
                && newLocationSettings != null
                && !oldLocationSettings.isLocationServiceEnabled()
                && newLocationSettings.isLocationServiceEnabled();
    }

    private void subscribeToParentalControlLocked(final SCRATCHSubscriptionManager subscriptionManager) {
        unSubscribeFromParentalControlLocked();
        parentalControlSettingsChangedToken = parentalControlService.onParentalControlSettingsChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>() {

            private ParentalControlSettingsConfiguration oldParentalControlSettings;

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration newParentalControlSettings) {
                // Loading snapshots are ignored and not stored, so only settled settings are
                // compared.
                if (newParentalControlSettings.isLoading()) {
                    return;
                }

                final Playable playable = getPlayable();

                if (shouldRestartForParentalControlSettingsChanged(oldParentalControlSettings, newParentalControlSettings, playable)) {
                    // A VOD asset is fetched again with the current parental control settings
                    // instead of being restarted with the old asset object.
                    if (playable instanceof VodAsset) {
                        FetchVodAssetOperation.Factory fetchVodAssetOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodAssetOperationFactory();
                        FetchVodAssetOperation operation = fetchVodAssetOperationFactory.createNewForAssetId(playable.getAssetId(), parentalControlService);
                        // The operation and its subscription belong to the attach-scoped manager,
                        // so detaching cancels a fetch still in progress.
                        subscriptionManager.add(operation);
                        subscriptionManager.add(operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchVodAssetOperation.Result>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchVodAssetOperation.Result operationResult) {
                                // The result is ignored on error or cancellation, or when the
                                // fetched asset id no longer matches the playable that triggered
                                // the fetch, because the user may have switched content meanwhile.
                                if (!operationResult.hasErrors()
                                        && !operationResult.isCancelled()
                                        && SCRATCHObjectUtils.nullSafeObjectEquals(operationResult.getSuccessValue().getAssetId(), playable.getAssetId())) {
                                    startPlayable(operationResult.getSuccessValue(), false);
                                }
                            }
                        }));
                        operation.start();
                    } else {
                        restartPlayable();
                    }
                }
                oldParentalControlSettings = newParentalControlSettings;
            }
        });
    }

    /**
     * Requires a playable and a previous settled snapshot; any inequality between the old and new
     * settings counts as a change.
     */
    private boolean shouldRestartForParentalControlSettingsChanged(ParentalControlSettingsConfiguration oldParentalControlSettings, ParentalControlSettingsConfiguration newParentalControlSettings, Playable playable) {
        return playable != null && oldParentalControlSettings != null && !SCRATCHObjectUtils.nullSafeObjectEquals(newParentalControlSettings, oldParentalControlSettings);
    }

    private void subscribeToRecordingStateChanged() {
        unSubscribeFromRecordingStateChanged();
        recordingStateChangedToken = pvrService.onRecordingStateChangedEvent().subscribe(new RecordingStateChangeCallback());
    }

    private void subscribeToSessionConfiguration() {
        unSubscribeFromAccountConfiguration();
        sessionConfigurationToken = sessionConfigurationObservable.subscribe(new SessionConfigurationCallback());
    }

    private void subscribeToCurrentPlayable() {
        unSubscribeFromCurrentPlayable();
        // The pair emits when either the playable or the favorite collection changes, so favorite
        // status stays current when favorites are edited during playback.
        this.sessionCurrentPlayableToken = new SCRATCHObservableCombinePair<Playable, FavoriteChannelCollection>(currentPlayable(),
                favoriteService.favoriteChannelCollection())
                .subscribe(new CurrentPlayableCallback(playableIsInFavoritesObservable, favoriteService));
    }

    private void subscribeToAuthenticationState() {
        unSubscribeFromAuthenticationState();
        authenticationStateToken = authenticationService.currentAuthenticationState().subscribe(new AuthenticationStateCallback());
    }

    private void subscribeToPlayerInteractiveNotificationDispatcher(SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(playerInteractiveNotificationDispatcher.attach());

        subscriptionManager.add(playerInteractiveNotificationDispatcher.shouldStartPlayable().subscribe(new SCRATCHObservable.Callback<Playable>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable eventData) {
                // Playables chosen by the dispatcher start with their bookmark reset.
                startPlayable(eventData, true);
            }
        }));

        subscriptionManager.add(playerInteractiveNotificationDispatcher.shouldStopPlayable().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData) {
                // The session type is read before stopPlayable, because stopping clears the
                // current configuration and the session with it.
                PlaybackSession playbackSession = getPlaybackSessionFromCurrentConfiguration();
                boolean vodPlaylist = playbackSession != null && playbackSession.getPlaybackSessionType() == PlaybackSessionType.VOD_PLAYLIST;

                stopPlayable();

                // A VOD playlist keeps the player open after a stop; other session types close it.
                if (!vodPlaylist) {
                    closePlayerObservable.notifyEvent(SCRATCHNoContent.sharedInstance());
                }
            }
        }));
    }

    private void subscribeToPlaybackAction() {
        unSubscribeToPlaybackAction();
        playbackActionToken = playbackActionObservable.subscribe(new SCRATCHObservable.Callback<PlaybackAction>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PlaybackAction playbackAction) {
                // Each play or pause is pushed to the server session and to the TBR service.
                launchUpdateSessionOperation(playbackAction);
                tbrService.setPlaybackAction(playbackAction);
            }
        });
    }

    private void unSubscribeFromAuthenticationState() {
        SCRATCHCancelableManager.safeCancel(authenticationStateToken);
    }

    private void unSubscribeFromTbrWarning() {
        SCRATCHCancelableManager.safeCancel(playbackSessionConfigurationToken);
    }

    private void unSubscribeToPlaybackAction() {
        SCRATCHCancelableManager.safeCancel(playbackActionToken);
    }

    private void unSubscribeFromCurrentPlayable() {
        SCRATCHCancelableManager.safeCancel(sessionCurrentPlayableToken);
    }

    private void unSubscribeFromLocationSettingsChanged() {
        SCRATCHCancelableManager.safeCancel(locationSettingsChangedToken);
    }

    private void unSubscribeFromParentalControlLocked() {
        SCRATCHCancelableManager.safeCancel(parentalControlSettingsChangedToken);
    }

    private void unSubscribeFromRecordingStateChanged() {
        SCRATCHCancelableManager.safeCancel(recordingStateChangedToken);
    }

    private void unSubscribeFromAccountConfiguration() {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
    }

    private void unSubscribeFromNetworkAuthorizer() {
        SCRATCHCancelableManager.safeCancel(networkPlaybackAuthorizationToken);
    }

    //  Observers

    @Override
    public void setPlaybackInfoProvider(PlaybackInfoProvider playbackInfoProvider) {
        // The previous provider's subscriptions are cancelled first; the new manager is registered
        // with the legacy manager so it is cancelled with the controller.
        SCRATCHCancelableManager.safeCancel(playbackInfoProviderSubscriptionManager);

        playbackInfoProviderSubscriptionManager = new SCRATCHSubscriptionManager();
        getLegacySubscriptionManager().add(playbackInfoProviderSubscriptionManager);

        // A null provider only disconnects the previous one, leaving the last position, duration
        // and bitrate in place.
        if (playbackInfoProvider != null) {
            SCRATCHObservableCombinePair<Integer, Integer> positionAndDurationObservable = new SCRATCHObservableCombinePair<Integer, Integer>(
                    playbackInfoProvider.positionInSeconds(),
                    playbackInfoProvider.durationInSeconds());

            playbackInfoProviderSubscriptionManager.add(positionAndDurationObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<Integer, Integer>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<Integer, Integer> positionAndDurationPair) {
                    // Raw values are stored before setVideoPlayerPositionAndDuration removes the
                    // start offset, so the bookmark and currentTime use the stream position.
                    position = positionAndDurationPair.first();
                    duration = positionAndDurationPair.second();
                    setVideoPlayerPositionAndDuration(position, duration);
                }
            }));

            playbackInfoProviderSubscriptionManager.add(playbackInfoProvider.bitrateInKbps().subscribe(new SCRATCHObservable.Callback<Integer>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer bitrateInKbps) {
                    // Kept for bitrate requests from session callbacks and for the snapshot taken
                    // when a session is deleted.
                    bitrate = bitrateInKbps;
                }
            }));
        }
    }

    @Override
    public PlaybackEventsReporter getPlaybackEventsReporter() {
        return this.playbackEventsReporter;
    }

    @Override
    public void startPlayable(Playable playable) {
        startPlayable(playable, false);
    }

    /**
     * Order matters here: the old session is deleted and prepareForNextPlayback is fired while the
     * previous playable is still set, so both use the outgoing playable, and only then is the new
     * playable set and tuned. Session creation waits for network authorization; resetBookmark is
     * carried to the create request.
     */
    private void startPlayable(Playable playable, boolean resetBookmark) {
        Validate.notNull(playable);

        // Validate.notNull above rejects a null playable before any state changes.
        logger.i("Start playable " + playable.getAssetId());

        // Restarts the clock used by currentTime and live progression.
        dateAtStart = dateProvider.now();

        beginEASMonitoring();
        beginStuckReBufferingMonitoring();

        // Any error placeholder from the previous attempt is removed before the new attempt
        // starts.
        playbackErrorHandler.clearPagePlaceholder();
        launchDeleteSessionOperation();

        playerInteractiveNotificationDispatcher.startPlayable();

        notifyPrepareForNextPlayback();

        FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(playable));

        // setPlayable also publishes the new unlock identifier.
        setPlayable(playable);
        tunePlayable(playable);
        updateIsPlayableInWatchList();
        updateIsRecordable();
        updateRecordingState();

        notifyPlaybackSessionInfoChanged();
        // The old authorization subscription is dropped before the new one is made, so a late
        // event cannot start a session for the old playable.
        unSubscribeFromNetworkAuthorizer();

        setWarningTbr();

        setIsCardSectionsSetVisibleBySystem(false);

        // Authorization events may repeat. A session is created only while no configuration
        // exists, so repeated authorized events do not create duplicates; unauthorized events go
        // to the error handler.
        networkPlaybackAuthorizationToken = networkPlaybackAuthorizer.networkPlaybackAuthorization().subscribe(new SCRATCHObservable.Callback<NetworkPlaybackAuthorization>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkPlaybackAuthorization networkPlaybackAuthorization) {
                if (networkPlaybackAuthorization.isAuthorizedToPlay()) {
                    if (currentPlaybackSessionConfiguration == null) {
                        playbackErrorHandler.clearPagePlaceholder();
                        // Uses the playable current when the event arrives, not the one passed to
                        // startPlayable.
                        launchCreateSessionOperation(getPlayable(), resetBookmark);
                    }
                } else {
                    playbackErrorHandler.processError(networkPlaybackAuthorization);
                }
            }
        });
    }

    /**
     * Every bundle that contains a session pushes that session's remaining TBR time to the TBR
     * service; bundles without a session are ignored.
     */
    private void setWarningTbr() {
        unSubscribeFromTbrWarning();
        playbackSessionConfigurationToken = playbackSessionConfigurationBundleObservable.subscribe(new SCRATCHObservable.Callback<PlaybackSessionConfigurationBundle>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PlaybackSessionConfigurationBundle playbackSessionConfigurationBundle) {
                if (playbackSessionConfigurationBundle != null &&
                        playbackSessionConfigurationBundle.getPlaybackSessionConfiguration() != null &&
                        playbackSessionConfigurationBundle.getPlaybackSessionConfiguration().getPlaybackSession() != null) {
                    tbrService.updateRemainingTimeInSeconds(playbackSessionConfigurationBundle.getPlaybackSessionConfiguration().getPlaybackSession().getTbrRemainingTime());
                }
            }
        });
    }

    private void beginEASMonitoring() {
        // The previous token is cancelled so only one alert subscription exists even when
        // playables are started back to back.
        SCRATCHCancelableManager.safeCancel(easToken);

        this.easToken = easProvider.currentAlert().subscribe(new SCRATCHObservable.Callback<EASAlertInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EASAlertInfo currentAlert) {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.EAS_ALERT_SHOWN);
                easAlertObservable.notifyEvent(currentAlert);
            }
        });

        // Monitoring starts after subscribing so that the first alert is not missed.
        easProvider.startMonitoringForAlerts();
    }

    private void endEASMonitoring() {
        easProvider.stopMonitoringForAlerts();
        SCRATCHCancelableManager.safeCancel(easToken);

        // Setting the token to null is what doDetach reads to decide whether to resume monitoring
        // on the next attach.
        easToken = null;
        easAlertObservable.invalidateLastResult();
    }

    private void beginStuckReBufferingMonitoring() {
        // A timeout of zero or less turns the watchdog off.
        final int playbackReBufferingAutoRestartTimeOutInSeconds = applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_RE_BUFFERING_AUTO_RESTART_TIMEOUT_IN_SECONDS);

        if (playbackReBufferingAutoRestartTimeOutInSeconds > 0) {
            // Cancel old timers between streams
            SCRATCHCancelableManager.safeCancel(stuckReBufferingTimer);
            stuckReBufferingTimer = null;
            SCRATCHCancelableManager.safeCancel(stuckReBufferingToken);

            // Each buffering event cancels the pending timer; a true value schedules a new one.
            // With a 15-second timeout, buffering that ends after 10 seconds cancels the restart,
            // while buffering still ongoing after 15 seconds restarts the playable.
            stuckReBufferingToken = playbackEventsReporter.isBufferingEvent().subscribe(new SCRATCHObservable.Callback<Boolean>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isBuffering) {
                    // Cancel buffer timer when ready
                    SCRATCHCancelableManager.safeCancel(stuckReBufferingTimer);
                    stuckReBufferingTimer = null;

                    if (isBuffering) {
                        // Restart the playable when buffering lasts longer than the configured timeout
                        automaticallyRestartPlayableIfReBufferingForTooLong();
                    }
                }

                private void automaticallyRestartPlayableIfReBufferingForTooLong() {
                    stuckReBufferingTimer = timerFactory.createNew();
                    stuckReBufferingTimer.schedule(new SCRATCHTimerCallback() {
                        @Override
                        public void onTimeCompletion() {
                            // The restart is reported before it is done, so analytics link it to
                            // the buffering timeout.
                            playbackEventsReporter.restartPlaybackDueToBufferingTimeout();
                            restartPlayable();
                        }

                    }, TimeUnit.SECONDS.toMillis(playbackReBufferingAutoRestartTimeOutInSeconds));
                    // The timer is registered with the legacy manager so it is cancelled with the
                    // controller.
                    getLegacySubscriptionManager().add(stuckReBufferingTimer);
                }
            });

            getLegacySubscriptionManager().add(stuckReBufferingToken);
        }
    }

    /**
     * Cancels both timer and subscription and clears the fields so a later start begins cleanly.
     */
    private void endStuckReBufferingMonitoring() {
        SCRATCHCancelableManager.safeCancel(stuckReBufferingTimer);
        stuckReBufferingTimer = null;
        SCRATCHCancelableManager.safeCancel(stuckReBufferingToken);
        stuckReBufferingToken = null;
    }

    private void notifyPrepareForNextPlayback() {
        // Only prepare when a previous playable was running
        if (getPlayable() != null) {
            prepareForNextPlaybackObservable.notifyEvent(SCRATCHNoContent.sharedInstance());
        }
    }

    @Override
    public void playableStarted() {
        final Playable playable = getPlayable();
        if (playable != null) {
            // A started playable is added to recently watched only once the player reports that it
            // has started.
            recentlyWatchedService.addPlayable(playable);
        }

        setIsCardSectionsSetVisibleBySystem(false);
    }

    @Override
    public void onPlay() {
        // Sends the PLAY action to the session and drops any pending resume timer.
        playbackActionObservable.notifyEvent(PlaybackAction.PLAY);
        cancelPauseTimer();
    }

    @Override
    public void onPause() {
        playbackActionObservable.notifyEvent(PlaybackAction.PAUSE);
        startPauseTimer();
    }

    private void startPauseTimer() {
        // The resume timer applies only to CHANNEL sessions; paused VOD and recordings wait
        // indefinitely.
        PlaybackSession playbackSession = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSession != null && playbackSession.getPlaybackSessionType() == PlaybackSessionType.CHANNEL) {
            cancelPauseTimer();

            pauseTimer = this.timerFactory.createNew();
            getLegacySubscriptionManager().add(pauseTimer);
            pauseTimer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    // When the configured delay in milliseconds elapses, listeners are told to
                    // resume playback.
                    resumePlaybackEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
                }
            }, applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_PAUSE_DELAY_BEFORE_RESUMING_IN_MS));
        }
    }

    private void cancelPauseTimer() {
        SCRATCHCancelableManager.safeCancel(pauseTimer);
    }

    @Override
    public int seekAndGetAbsoluteStreamPosition(int positionInSeconds) {
        startSeekObservable.notifyEvent(SCRATCHNoContent.sharedInstance());
        launchUpdateBookmarkOperation(positionInSeconds);
        return getAbsoluteStreamPosition(positionInSeconds);
    }

    /**
     * Adds the session's start offset: an offset of 120 and a seek to 300 gives 420. Without a
     * configuration the position is returned unchanged.
     */
    public int getAbsoluteStreamPosition(int positionInSeconds) {
        return currentPlaybackSessionConfiguration != null ? positionInSeconds + currentPlaybackSessionConfiguration.getPlaybackSession().getStartOffset() : positionInSeconds;
    }

    @Override
    public void restartPlayable() {
        final Playable playable = getPlayable();
        if (playable != null) {
            startPlayable(playable, false);
        }
    }

    @Override
    public void restartPlayableAtTheBeginning() {
        final Playable playable = getPlayable();
        if (playable != null) {
            startPlayable(playable, true);
        }
    }

    @Override
    public void stopPlayable() {
        launchDeleteSessionOperation();
        endStuckReBufferingMonitoring();
        endEASMonitoring();
    }

    @Override
    public void channelUp() {
        // A null next channel shows a warning toast instead of changing the playable; channelDown
        // and lastChannel work the same way.
        Playable playable = handheldService.getNextChannel();
        if (playable != null) {
            startPlayable(playable, false);
        } else {
            this.toaster.make(new StringToastImpl(CoreLocalizedStrings.PLAYBACK_ERROR_CHANGING_CHANNEL.get(), Toast.Style.WARNING));
        }
    }

    @Override
    public void channelDown() {
        Playable playable = handheldService.getPreviousChannel();
        if (playable != null) {
            startPlayable(playable, false);
        } else {
            this.toaster.make(new StringToastImpl(CoreLocalizedStrings.PLAYBACK_ERROR_CHANGING_CHANNEL.get(), Toast.Style.WARNING));
        }
    }

    @Override
    public void lastChannel() {
        // The last watched channel comes from recently watched, which
        // handheldService.setLastWatchedChannel does not feed directly.
        Playable playable = recentlyWatchedService.getLastWatchedChannelPlayable();
        if (playable != null) {
            startPlayable(playable, false);
        } else {
            this.toaster.make(new StringToastImpl(CoreLocalizedStrings.PLAYBACK_ERROR_CHANGING_CHANNEL.get(), Toast.Style.WARNING));
        }
    }

    private void updateIsPlayableInWatchList() {
        // Only VOD assets can be in a watch list; any other playable publishes false.
        Playable playable = getPlayable();
        if (playable instanceof VodAsset) {
            updateIsPlayableInWatchListForVodAsset((VodAsset) playable);
        } else {
            isPlayableInWatchListObservable.notifyEvent(false);
        }
    }

    private void updateIsPlayableInWatchListForVodAsset(final VodAsset vodAsset) {
        // Reads the watch lists once; a failed read publishes false rather than keeping the
        // previous value.
        this.watchListService.watchLists().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> watchLists) {
                isPlayableInWatchListObservable.notifyEvent(watchLists.isSuccess() && watchLists.getData().isInFavorites(vodAsset.getAssetId()));
            }
        });
    }

    @Override
    public EpgChannel getEpgChannelForWatchOnTv() {
        // Returns the channel from the last playback state, which may differ from the current
        // playable.
        return currentState == null ? null : currentState.getTunedChannel();
    }

    @Override
    public VodAsset getVodAssetForWatchOnTv() {
        Playable playable = getPlayable();
        // Returns the playable only when it is a VOD asset, otherwise null.
        if (!(playable instanceof VodAsset)) {
            playable = null;
        }
        return (VodAsset) playable;
    }

    @Override
    protected void setPlayable(Playable playable) {
        // The parent sets the playable first so the unlock identifier is computed from the new
        // one.
        super.setPlayable(playable);

        notifyUnlockIdentifier();
    }

    private void notifyUnlockIdentifier() {
        unlockIdentifierObservable.notifyEvent(getUnlockIdentifier());
    }

    /**
     * Channels use the program id of the current schedule item, or null without a state or item.
     * Recordings use their program id, other playables their asset id, and a null playable gives
     * null.
     */
    private String getUnlockIdentifier() {
        String unlockId = null;

        Playable playable = getPlayable();
        if (playable instanceof EpgChannel) {
            if (currentState != null) {
                EpgScheduleItem currentlyPlayingScheduleItem = currentState.getCurrentlyPlayingScheduleItem();
                if (currentlyPlayingScheduleItem != null) {
                    unlockId = currentlyPlayingScheduleItem.getProgramId();
                }
            }
        } else if (playable instanceof RecordingAsset) {
            final RecordingAsset recordingAsset = (RecordingAsset) playable;
            unlockId = recordingAsset.getProgramId();
        } else if (playable != null) {
            unlockId = playable.getAssetId();
        }

        return unlockId;
    }

    @Override
    public boolean isClosedCaptionEnabled() {
        return accessibilityHelper.isAccessibilitySettingEnabled(AccessibilitySetting.CLOSED_CAPTION);
    }

    @Override
    public void setClosedCaptionEnabled(boolean isEnabled) {
        // The analytics event is logged before the setting is changed, with the event matching the
        // requested state.
        FonseAnalyticsLog.event(isEnabled ? FonseAnalyticsEventName.CLOSED_CAPTION_ON : FonseAnalyticsEventName.CLOSED_CAPTION_OFF);
        accessibilityHelper.setAccessibilitySettingEnabled(AccessibilitySetting.CLOSED_CAPTION, isEnabled);
    }

    @Override
    public AudioTrackSelector getAudioTrackSelector() {
        // A new selector is built on each call, reading the current preferences and accessibility
        // settings.
        return new AudioTrackSelectorImpl(applicationPreferences, accessibilityHelper);
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> stopPlaybackEvent() {
        return stopPlaybackEvent;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> resumePlayback() {
        return resumePlaybackEvent;
    }

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState playbackState) {
        super.onCurrentlyPlayingItemChanged(playbackState);
        // A new item changes program and recording status, so both are refreshed.
        setCurrentState(playbackState, true);
    }

    @Override
    public void onProgramTimeChange(PlaybackState playbackState) {
        super.onProgramTimeChange(playbackState);
        // Time ticks refresh the session info and unlock identifier but skip the recordable and
        // recording-state queries.
        setCurrentState(playbackState, false);
    }

    @Override
    public void onInfoChanged(PlaybackState playbackState) {
        super.onInfoChanged(playbackState);
        setCurrentState(playbackState, true);
    }

    private void setVideoPlayerPositionAndDuration(int position, int duration) {
        // CHANNEL sessions and the case without a session are skipped. For others the start offset
        // is removed: with offset 60, end offset 0, raw position 300 and raw duration 3600,
        // position becomes 240 and duration 3540; an end offset of 1800 would give duration 1740.
        PlaybackSession playbackSession = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSession != null && playbackSession.getPlaybackSessionType() != PlaybackSessionType.CHANNEL) {
            int startOffset = getPlaybackSessionFromCurrentConfiguration().getStartOffset();
            int endOffset = getPlaybackSessionFromCurrentConfiguration().getEndOffset();
            position -= startOffset;
            // An end offset of zero or less means the session does not bound the end, so the
            // player's duration is used.
            if (endOffset <= 0) {
                endOffset = duration;
            }
            duration = endOffset - startOffset;
            if (this.epgStartTime != null) {
                // The EPG time follows the offset-adjusted position, so session updates carry the
                // program time being watched.
                this.epgCurrentTime = DateUtils.addSeconds(this.epgStartTime, position);
            }

            playerInteractiveNotificationDispatcher.updatePlayerPositionAndDuration(position, duration, getPlayable());

            notifyPlayableProgress(position, duration);

            // NPVR sessions stop once the position reaches the computed duration, as
            // player-reported end events would.
            if (position >= duration && playbackSession.getPlaybackSessionType() == PlaybackSessionType.NPVR) {
                notifyStopPlaybackEvent();
            }
        }
    }

    private void notifyStopPlaybackEvent() {
        // Resetting the bookmark means a later delete reports 0 and currentTime falls back to
        // dateAtStart.
        this.position = 0;
        this.stopPlaybackEvent.notifyEvent(SCRATCHNoContent.sharedInstance());

        playerInteractiveNotificationDispatcher.playableEndReached();
    }

    @Override
    public void userInteraction() {
        this.playerInteractiveNotificationDispatcher.userInteraction();
    }

    @Override
    public void playableEndReached() {
        notifyStopPlaybackEvent();
    }

    @Override
    public PlayerInteractiveNotificationDispatcher getPlayerInteractiveNotificationDispatcher() {
        return playerInteractiveNotificationDispatcher;
    }

    @Override
    public SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfo() {
        return playbackSessionInfoObservable;
    }

    @Override
    public SCRATCHObservable<Boolean> isRecordable() {
        return isRecordableObservable;
    }

    private void updateIsRecordable() {
        // Without the recordings feature nothing is recordable; otherwise only channels can be.
        if (!currentSessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
            isRecordableObservable.notifyEvent(false);
        } else {
            final Playable playable = getPlayable();
            if (playable instanceof EpgChannel) {
                updateIsRecordableForChannel();
            } else {
                isRecordableObservable.notifyEvent(false);
            }
        }
    }

    private void updateIsRecordableForChannel() {
        final Playable playable = getPlayable();
        // A channel is recordable only when a schedule item is playing; its program id is checked
        // with the channel.
        if (currentState == null || currentState.getCurrentlyPlayingScheduleItem() == null) {
            isRecordableObservable.notifyEvent(false);
        } else {
            EpgScheduleItem scheduleItem = currentState.getCurrentlyPlayingScheduleItem();
            isRecordableObservable.notifyEvent(RecordingHelper.isRecordable(((EpgChannel) playable), scheduleItem.getProgramId()));
        }
    }

    @Override
    public SCRATCHObservable<RecordingState> recordingState() {
        return recordingStateObservable;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> prepareForNextPlayback() {
        return prepareForNextPlaybackObservable;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> closePlayer() {
        return closePlayerObservable;
    }

    @Override
    public SCRATCHObservable<PlaybackSessionConfigurationBundle> playbackSessionConfigurationBundle() {
        return playbackSessionConfigurationBundleObservable;
    }

    @Override
    public SCRATCHObservable<PlaybackSessionPlayerConfig> playbackSessionPlayerConfig() {
        return playbackSessionPlayerConfigEvent;
    }

    @Override
    public SCRATCHObservable<PlaybackSessionType> playbackSessionType() {
        return playbackSessionType;
    }

    @Override
    public SCRATCHObservable<PlaybackUIControlsConfiguration> playbackUIControlsConfiguration() {
        return playbackUIControlsConfigurationObservable;
    }

    @Override
    public SCRATCHObservable<EASAlertInfo> easAlertToDisplay() {
        return easAlertObservable;
    }

    private void updateRecordingState() {
        // Non-channel playables always report NONE.
        Playable playable = getPlayable();
        if (playable instanceof EpgChannel) {
            updateRecordingStateForChannel((EpgChannel) playable);
        } else {
            recordingStateObservable.notifyEvent(RecordingState.NONE);
        }
    }

    private void updateRecordingStateForChannel(EpgChannel channel) {
        if (currentState == null || currentState.getCurrentlyPlayingScheduleItem() == null) {
            recordingStateObservable.notifyEvent(RecordingState.NONE);
        } else {
            EpgScheduleItem scheduleItem = currentState.getCurrentlyPlayingScheduleItem();
            // All recording states of the playing program are gathered, then reduced to the single
            // state shown in details.
            final Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(pvrService, channel,
                    scheduleItem.getProgramId(), scheduleItem.getStartDate(), scheduleItem.getPvrSeriesId());
            recordingStateObservable.notifyEvent(RecordingHelper.getRecordingStateForDetail(recordingStates));
        }
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard() {
        final Playable playable = getPlayable();
        // Returns null for anything other than a channel.
        return playable instanceof EpgChannel ? createRecordingOrRecordingConflictCardForChannel() : null;
    }

    @Override
    public void playableStoppedDueToError(PlaybackErrorHandler.PlayableStoppedError error, int errorCode, String message) {
        // The error is handled first, then a retry is scheduled for the current session and
        // playable.
        playbackErrorHandler.processError(error, errorCode, message);
        playbackRetryScheduler.scheduleRetryStartPlayable(getPlaybackSessionFromCurrentConfiguration(), getPlayable());
    }

    private void retryHDCP() {
        PlaybackSession session = getPlaybackSessionFromCurrentConfiguration();
        // An empty streaming id is reported when no session exists.
        this.playbackEventsReporter.HDCPRetryButtonClicked(session != null ? session.getStreamingId() : "");
        boolean shouldLetPlaybackContinueOnNextInsufficientExternalProtectionDetection = applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.CYTETOR_INSUFFICIENT_EXTERNAL_PROTECTION_IGNORE_ONCE_AFTER_RETRY);
        // The flag is only ever set here, never cleared, and only when the preference allows it.
        if (shouldLetPlaybackContinueOnNextInsufficientExternalProtectionDetection) {
            letPlaybackContinueOnNextInsufficientExternalProtectionDetection = true;
        }
        restartPlayable();
    }

    private BaseRecordingCard createRecordingOrRecordingConflictCardForChannel() {
        BaseRecordingCard card = null;
        final Playable playable = getPlayable();
        // Without a playing schedule item no card is built and null is returned; analytics are
        // logged only when a card is attempted.
        if (playable instanceof EpgChannel && currentState != null && currentState.getCurrentlyPlayingScheduleItem() != null) {
            EpgChannel epgChannel = (EpgChannel) playable;
            EpgScheduleItem scheduleItem = currentState.getCurrentlyPlayingScheduleItem();

            FonseAnalyticsLog.event(FonseAnalyticsEventName.RECORDING, AnalyticsContentFactory.createFrom(epgChannel, scheduleItem));

            card = RecordingHelper.createRecordingOrRecordingConflictCard(cardService, pvrService,
                    epgChannel,
                    ScheduleItemInfoImpl.fromEpgScheduleItem(scheduleItem, null));
        }

        return card;
    }

    private void tunePlayable(Playable playable) {
        // Channels are tuned by number and remembered as last watched. Recordings are tuned by
        // recording id and VOD assets by asset; other playable types are not tuned.
        if (playable instanceof EpgChannel) {
            EpgChannel epgChannel = (EpgChannel) playable;
            watchOnService.tuneChannelNumber(epgChannel.getChannelNumber());
            handheldService.setLastWatchedChannel(epgChannel);
        } else if (playable instanceof RecordingAsset) {
            watchOnService.tuneRecording(((RecordingAsset) playable).getRecordingId());
        } else if (playable instanceof PvrRecordedRecording) {
            watchOnService.tuneRecording(((PvrRecordedRecording) playable).getRecordingId());
        } else if (playable instanceof VodAsset) {
            watchOnService.tuneVodAsset((VodAsset) playable);
        }
    }

    private void launchUpdateBookmarkOperation(final int position) {
        // Cancels any pending bookmark update so only the latest seek position is sent.
        SCRATCHCancelableManager.safeCancel(updateBookmarkOperation);
        updateBookmarkOperation = null;

        final PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        final Playable playable = getPlayable();

        // Bookmarks are updated only for VOD playables that have a session.
        if (playbackSessionCopy != null && playable.getPlaybackSessionType() == PlaybackSessionType.VOD) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String assetId = playable.getAssetId();

            UpdateBookmarkParameter parameter = new UpdateBookmarkParameter(tvAccountId, assetId, position);
            updateBookmarkOperation = playbackService.updateBookmark(parameter, new MyUpdateBookmarkEventListener());
        }
    }

    private void launchCreateSessionOperation(final Playable playable, final boolean resetBookmark) {
        // Any create still pending is cancelled so only the latest start produces a session.
        SCRATCHCancelableManager.safeCancel(createSessionOperation);

        final CreatePlaybackSessionParameter parameter =
                new CreatePlaybackSessionParameter(playable, resetBookmark, new MyPlaybackSessionCallback());

        // Waits for one session configuration value, then creates the session with the create,
        // delete and update listeners.
        sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
                createSessionOperation = playbackService.createPlaybackSession(parameter,
                        new MyCreatePlaybackSessionEventListener(),
                        new MyDeletePlaybackSessionEventListener(),
                        new MyUpdatePlaybackSessionEventListener(),
                        sessionConfiguration);
            }
        });
    }

    private void updateCurrentPlaybackSessionConfiguration(PlaybackSession playbackSession) {
        // Builds the authorized configuration from the server session before any per-type
        // adjustments, then publishes it.
        this.currentPlaybackSessionConfiguration = PlaybackSessionConfigurationFactory.createAuthorizedConfiguration(
                playbackSession,
                this.channelService,
                this.artworkService,
                networkPlaybackSettings,
                networkStateService,
                playbackDeviceBitRateLimits);

        switch (getPlayable().getPlaybackSessionType()) {
            case VOD:
            case VOD_PLAYLIST:
                break;
            case CHANNEL:
                final Playable playable = getPlayable();
                if (playable instanceof EpgChannel) {
                    // Audio-only channels ignore the device's minimum bit rate limit; other
                    // channel formats keep it.
                    boolean ignoreDeviceMinBitRateLimit = ((EpgChannel) playable).getFormat() == EpgChannelFormat.AUDIO;
                    currentPlaybackSessionConfiguration.setIgnoreDeviceMinBitRateLimit(ignoreDeviceMinBitRateLimit);
                }
                break;
            case NPVR:
                // The NPVR start comes from the session, falling back to the recording asset's
                // start date. The start offset is then added, so a start offset of 120 moves it
                // two minutes later; with no start time, epgStartTime keeps its previous value.
                Date startTime = playbackSession.getNpvrAssetStartTime();
                final Playable npvrPlayable = getPlayable();
                if (startTime == null && npvrPlayable instanceof RecordingAsset) {
                    startTime = ((RecordingAsset) npvrPlayable).getStartDate();
                }
                if (startTime != null) {
                    this.epgStartTime = DateUtils.addSeconds(startTime, playbackSession.getStartOffset());
                }
                break;
        }

        // Publishing the bundle also triggers the TBR update set up by setWarningTbr.
        notifyNewConfiguration(this.currentPlaybackSessionConfiguration);
    }

    private void launchUpdateSessionOperation(PlaybackAction action) {
        // Cancels a pending update so only the latest action is sent; nothing is sent without a
        // session.
        SCRATCHCancelableManager.safeCancel(updateSessionOperation);
        updateSessionOperation = null;

        final PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSessionCopy != null) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String streamingId = playbackSessionCopy.getStreamingId();

            UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter(
                    tvAccountId,
                    streamingId,
                    new MyPlaybackSessionCallback(),
                    action,
                    dateFormatter.formatIso8601Date(epgCurrentTime)
            );
            updateSessionOperation = playbackService.updateSession(parameter, new MyUpdatePlaybackSessionEventListener());
        }
    }

    private PlaybackSession getPlaybackSessionFromCurrentConfiguration() {
        return currentPlaybackSessionConfiguration != null ? currentPlaybackSessionConfiguration.getPlaybackSession() : null;
    }

    private void launchDeleteSessionOperation() {
        // Reading and clearing the configuration happen together, so one session is deleted once
        // and authorization events can then create a new one.
        synchronized (this) {
            final PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
            currentPlaybackSessionConfiguration = null;
            if (playbackSessionCopy != null) {
                // An earlier delete still in flight is left to finish so its session is closed
                // too.

                String tvAccountId = playbackSessionCopy.getTvAccountId();
                String streamingId = playbackSessionCopy.getStreamingId();

                // The delete carries the bitrate and bookmark as they are at this moment, and the
                // playable's service access id.
                DeletePlaybackSessionParameter parameter = new DeletePlaybackSessionParameter(tvAccountId, streamingId, getPlayableAssetId(), new SimplePlaybackSessionCallback(getBitrate(), getBookmark()));
                deleteSessionOperation = playbackService.deleteSession(parameter, new MyDeletePlaybackSessionEventListener());
            }
        }
    }

    /**
     * Returns the service access id of the current playable, or null when none is set.
     */
    private String getPlayableAssetId() {
        Playable playable = getPlayable();
        return playable != null ? playable.getServiceAccessId() : null;
    }

    private void notifyBackgroundTaskStopped(WatchOnDeviceController.BackgroundTask task) {
        // The listener is read once into a local so the null check and the call use the same
        // value.
        final WatchOnDeviceController.BackgroundTask.Listener strongBackgroundTaskListener = weakBackgroundTaskListener;
        if (strongBackgroundTaskListener != null) {
            strongBackgroundTaskListener.onTaskStopped(task);
        }
    }

    private void notifyBackgroundTaskStarted(WatchOnDeviceController.BackgroundTask task) {
        final WatchOnDeviceController.BackgroundTask.Listener strongBackgroundTaskListener = weakBackgroundTaskListener;
        if (strongBackgroundTaskListener != null) {
            strongBackgroundTaskListener.onTaskStarted(task);
        }
    }

    private void notifyNewConfiguration(PlaybackSessionConfiguration newConfiguration) {
        // The bundle pairs the new configuration with the playable current when it is published.
        playbackSessionConfigurationBundleObservable.notifyEvent(new PlaybackSessionConfigurationBundleImpl(getPlayable(), newConfiguration));
    }

    private void notifyNewPlayerConfig(PlaybackSessionPlayerConfig playerConfig) {
        playbackSessionPlayerConfigEvent.notifyEvent(playerConfig);
    }

    private void notifyNewControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
        playbackUIControlsConfigurationObservable.notifyEvent(configuration);
    }

    /**
     * Returns the raw stream position, not the offset-adjusted one.
     */
    private int getBookmark() {
        return position;
    }

    private int getBitrate() {
        return bitrate;
    }

    private void setCurrentState(PlaybackState state, boolean updateRecordStatus) {
        // For VOD, session info is published only when the state's excerpt matches the current
        // asset, so a state for a different asset does not replace it; other playables always
        // publish.
        this.currentState = state;
        final Playable playable = getPlayable();
        if (playable instanceof VodAsset) {
            VodAssetExcerpt vodAssetExcerpt = currentState.vodAssetExcerpt();
            if (vodAssetExcerpt != null && SCRATCHObjectUtils.nullSafeObjectEquals(vodAssetExcerpt.getAssetId(), playable.getAssetId())) {
                notifyPlaybackSessionInfoChanged();
            }
        } else {
            notifyPlaybackSessionInfoChanged();
        }

        // Recording status is refreshed only when callers ask, skipping it on time ticks.
        if (updateRecordStatus) {
            updateIsRecordable();
            updateRecordingState();
        }

        notifyUnlockIdentifier();
    }

    private void notifyPlaybackSessionInfoChanged() {
        PlaybackSessionInfo playbackSessionInfo = null;
        // The info is null when there is no state or the playable type is unsupported; the null is
        // still published, clearing listeners.
        if (currentState != null) {
            final Playable playable = getPlayable();
            if (playable instanceof EpgChannel || playable instanceof VodAsset || playable instanceof RecordingAsset) {
                playbackSessionInfo = getPlaybackSessionInfo(currentState, playable, artworkService);
            }
        }
        notifyPlaybackSessionInfoChanged(playbackSessionInfo);
    }

    private void notifyPlaybackSessionInfoChanged(PlaybackSessionInfo playbackSessionInfo) {
        // The info is stored in the configuration as well, so the bundle's configuration matches
        // the observable.
        if (currentPlaybackSessionConfiguration != null) {
            currentPlaybackSessionConfiguration.setPlaybackSessionInfo(playbackSessionInfo);
        }
        playbackSessionInfoObservable.notifyEvent(playbackSessionInfo);

        Playable playable = getPlayable();
        // Channels expose the playing schedule item as detail content, other playables expose
        // themselves; notifyEventIfChanged avoids repeating an unchanged item.
        if (playable instanceof EpgChannel) {
            if (currentState != null) {
                cardDetailItem.notifyEventIfChanged(currentState.getCurrentlyPlayingScheduleItem());
            } else {
                cardDetailItem.notifyEventIfChanged(null);
            }
        } else {
            cardDetailItem.notifyEventIfChanged(playable);
        }
    }

    @Override
    public void onPlayableSelected(Playable newPlayable) {
        // The parent handles the selection first, then playback starts keeping the bookmark.
        super.onPlayableSelected(newPlayable);
        startPlayable(newPlayable, false);
    }

    private void updateConfiguration(SessionConfiguration sessionConfiguration) {
        // A new session configuration can switch the recordings feature, so recordability is
        // recomputed.
        this.currentSessionConfiguration = sessionConfiguration;
        updateIsRecordable();
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep() {
        // On-boarding steps are scoped to the watch-on-device section.
        return onBoardingManager.onBoardingStepForSection(OnBoardingSection.WATCH_ON_DEVICE);
    }

    @Override
    public void onBoardingStepSeen(OnBoardingStep step) {
        onBoardingManager.stepHasBeenDisplayed(step, OnBoardingSection.WATCH_ON_DEVICE);
    }

    private void notifyNewPlaybackType() {
        // The session type is emitted only when it differs from the last one.
        this.playbackSessionType.notifyEventIfChanged(this.getPlayable().getPlaybackSessionType());
    }

    // Listeners

    private static class CurrentPlayableCallback implements SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<Playable, FavoriteChannelCollection>> {

        private final SCRATCHObservableImpl<Boolean> playableIsInFavoritesObservable;
        private final FavoriteService favoriteService;

        CurrentPlayableCallback(final SCRATCHObservableImpl<Boolean> playableIsInFavoritesObservable,
                                final FavoriteService favoriteService) {
            this.playableIsInFavoritesObservable = playableIsInFavoritesObservable;
            this.favoriteService = favoriteService;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, final SCRATCHObservableCombinePair.PairValue<Playable, FavoriteChannelCollection> pairValue) {
            final Playable playable = pairValue.first();
            if (playable instanceof EpgChannel) {
                playableIsInFavoritesObservable.notifyEvent(this.favoriteService.isChannelFavorite((EpgChannel) playable));
            } else {
                playableIsInFavoritesObservable.notifyEvent(false);
            }
        }
    }

    private class AuthenticationStateCallback implements SCRATCHObservable.Callback<AuthenticationService.AuthenticationState> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState authenticationState) {
            // Only a location change in authentication restarts playback.
            if (authenticationState.getUpdateReason() == AuthenticationUpdateReason.LOCATION_CHANGED) {
                if (WatchOnDeviceControllerImpl.this != null) {
                    WatchOnDeviceControllerImpl.this.restartPlayable();
                }
            }
        }
    }

    private class RecordingStateChangeCallback implements SCRATCHObservable.Callback<SCRATCHNoContent> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent noContent) {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.updateRecordingState();
            }
        }
    }

    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.updateConfiguration(sessionConfiguration);
            }
        }
    }

    /**
     * stoppedPlayable is captured when the listener is built, which in startPlayable is before the
     * new playable is set. On success it is marked stopped in recently watched; errors and
     * cancellations only end the task notification.
     */
    private class MyDeletePlaybackSessionEventListener implements DeletePlaybackSessionEventListener {
        private final WatchOnDeviceController.BackgroundTask task = WatchOnDeviceController.BackgroundTask.DELETE_SESSION;
        private final Playable stoppedPlayable = WatchOnDeviceControllerImpl.this.getPlayable();

        @Override
        public void onStart() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStarted(this.task);
            }
        }

        @Override
        public void onSuccess() {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                WatchOnDeviceControllerImpl.this.recentlyWatchedService.stopPlayable(stoppedPlayable);
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onError(DeletePlaybackSessionError deletePlaybackSessionError) {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onCancelled() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStopped(this.task);
            }
        }
    }

    /**
     * Each outcome only reports the bookmark task's start or stop; errors carry no detail.
     */
    private class MyUpdateBookmarkEventListener implements UpdateBookmarkEventListener {
        private final WatchOnDeviceController.BackgroundTask task = WatchOnDeviceController.BackgroundTask.UPDATE_BOOKMARK;

        @Override
        public void onStart() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStarted(this.task);
            }
        }

        @Override
        public void onSuccess() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onError() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStopped(this.task);
            }
        }
    }

    private class MyUpdatePlaybackSessionEventListener implements UpdatePlaybackSessionEventListener {
        private final WatchOnDeviceController.BackgroundTask task = WatchOnDeviceController.BackgroundTask.UPDATE_SESSION;

        @Override
        public void onStart() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStarted(this.task);
            }
        }

        @Override
        public void onSuccess() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStopped(this.task);
            }
        }

        /**
         * The retry uses the session returned by the server, and the handler is told why playback
         * was refused.
         */
        @Override
        public void onUnauthorized(PlaybackSession playbackSession, Reason reason) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                WatchOnDeviceControllerImpl.this.playbackRetryScheduler.scheduleRetryStartPlayable(playbackSession, getPlayable());
                WatchOnDeviceControllerImpl.this.playbackErrorHandler.notifyUnauthorizedForReason(reason);
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        /**
         * The error goes to the handler first, then a retry is scheduled with the current
         * configuration's session.
         */
        @Override
        public void onError(CreateUpdatePlaybackSessionError updatePlaybackSessionError) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                WatchOnDeviceControllerImpl.this.playbackErrorHandler.processError(updatePlaybackSessionError);
                WatchOnDeviceControllerImpl.this.playbackRetryScheduler.scheduleRetryStartPlayable(getPlaybackSessionFromCurrentConfiguration(), getPlayable());
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onCancelled() {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        /**
         * Player and control configurations pushed by the server during the session are forwarded
         * to their observables.
         */
        @Override
        public void onNewPlayerConfig(PlaybackSessionPlayerConfig playerConfig) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                strongThis.notifyNewPlayerConfig(playerConfig);
            }
        }

        @Override
        public void onNewPlaybackControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                strongThis.notifyNewControlsConfiguration(configuration);
            }
        }
    }

    private class MyCreatePlaybackSessionEventListener implements CreatePlaybackSessionEventListener {
        private final WatchOnDeviceController.BackgroundTask task = WatchOnDeviceController.BackgroundTask.CREATE_SESSION;

        @Override
        public void onStart() {
            if (WatchOnDeviceControllerImpl.this != null) {
                WatchOnDeviceControllerImpl.this.notifyBackgroundTaskStarted(this.task);
            }
        }

        @Override
        public void onSuccess(PlaybackSession playbackSession) {
            // On success the configuration is built before the playback type is emitted, so type
            // listeners see the new bundle already published.
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                strongThis.updateCurrentPlaybackSessionConfiguration(playbackSession);
                strongThis.notifyNewPlaybackType();
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onUnauthorized(Reason reason) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                // The retry uses the current configuration's session, which can be null while no
                // session exists.
                WatchOnDeviceControllerImpl.this.playbackRetryScheduler.scheduleRetryStartPlayable(strongThis.getPlaybackSessionFromCurrentConfiguration(), strongThis.getPlayable());
                WatchOnDeviceControllerImpl.this.playbackErrorHandler.notifyUnauthorizedForReason(reason);
                strongThis.notifyNewPlaybackType();
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onError(CreateUpdatePlaybackSessionError createUpdatePlaybackSessionError) {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                WatchOnDeviceControllerImpl.this.playbackErrorHandler.processError(createUpdatePlaybackSessionError);
                WatchOnDeviceControllerImpl.this.playbackRetryScheduler.scheduleRetryStartPlayable(getPlaybackSessionFromCurrentConfiguration(), strongThis.getPlayable());
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }

        @Override
        public void onCancelled() {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            if (strongThis != null) {
                strongThis.notifyBackgroundTaskStopped(this.task);
            }
        }
    }

    /**
     * Lets the playback service read the live bitrate and bookmark when it needs them, unlike
     * deletes, which receive a snapshot.
     */
    private class MyPlaybackSessionCallback implements PlaybackSessionCallback {
        @Override
        public int onBitrateRequested() {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            return strongThis != null ? WatchOnDeviceControllerImpl.this.getBitrate() : 0;
        }

        @Override
        public int onBookmarkRequested() {
            final WatchOnDeviceControllerImpl strongThis = WatchOnDeviceControllerImpl.this;
            return strongThis != null ? WatchOnDeviceControllerImpl.this.getBookmark() : 0;
        }
    }

    @Override
    public Date currentTime() {
        return dateAtStart != null ? DateUtils.addSeconds(dateAtStart, position) : dateProvider.now();
    }

    @Override
    protected LiveProgressionImpl getLiveProgression() {
        // Returns null without a state, a playing schedule item or a start date; otherwise the
        // current point is dateAtStart plus position, bounded by the maximum live seek buffer
        // preference.
        if (currentState != null && currentState.getCurrentlyPlayingScheduleItem() != null && dateAtStart != null) {
            return new LiveProgressionImpl(
                    dateFormatter,
                    dateProvider,
                    currentState.getCurrentlyPlayingScheduleItem(),
                    dateAtStart,
                    DateUtils.addSeconds(dateAtStart, position),
                    applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAXIMUM_LIVE_SEEK_BUFFER_LENGTH_IN_SECONDS)
            );
        } else {
            return null;
        }
    }
}
