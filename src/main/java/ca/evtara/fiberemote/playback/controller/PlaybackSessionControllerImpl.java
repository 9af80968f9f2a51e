/*
 * Drives one playback session on this device for a channel or VOD playable. startPlayable tunes
 * the watch-on service to the playable and subscribes to network playback authorization; on an
 * authorized event with no stored configuration it asks the playback service to create a session.
 * A successful create stores the configuration, publishes it and starts a scheduled PLAY update;
 * later play/pause, bookmark and delete requests reuse that session's account and streaming ids.
 * Unauthorized or error outcomes delete the session and publish an unauthorized configuration or
 * the error. Watch-on state changes are cached and turned into session info for the listener;
 * attach registers for them and detach undoes that and drops listeners and pending callbacks.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockMethod;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.playback.authorizer.NetworkPlaybackAuthorization;
import ca.evtara.fiberemote.playback.authorizer.NetworkPlaybackAuthorizer;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.service.PlaybackService;
import ca.evtara.fiberemote.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.playback.service.Reason;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.error.DeletePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackAction;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.stb.HandheldService;
import ca.evtara.fiberemote.stb.VodAssetTuningAction;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.VodAsset;

import com.google.j2objc.annotations.Weak;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Controller for a playback session, which might include one or more playable items.
 * <p/>
 * The playback info provider set via <code>setPlaybackInfoProvider(...)</code> supplies the bitrate and bookmark reported to the playback service; without one, both are reported as 0.
 * <p/>
 * Callers use <code>startPlayable(...)</code>, <code>stopPlayable()</code>, <code>updateBookmark(...)</code>, and other similar methods to modify its state.
 */
public class PlaybackSessionControllerImpl extends BaseControllerImpl implements PlaybackSessionController, WatchOnService.StateChangedListener {

    /**
     * Collaborators injected through the constructor; none is reassigned after construction.
     */
    private final PlaybackService playbackService;
    private final WatchOnService watchOnService;
    private final NetworkPlaybackAuthorizer networkPlaybackAuthorizer;
    private final FilteredEpgChannelService channelService;
    private final ArtworkService artworkService;
    private final HandheldService handheldService;
    private final RecentlyWatchedService recentlyWatchedService;
    private final NetworkPlaybackSettings networkPlaybackSettings;
    private final NetworkStateService networkStateService;
    private final ParentalControlService parentalControlService;
    private final PlaybackDeviceBitRateLimits playbackDeviceBitRateLimits;
    private final DateFormatter dateFormatter;

    /**
     * Listeners are optional: every notify helper null-checks them, and detach resets them to null
     * so late callbacks reach nobody.
     */
    private PlaybackSessionController.PlaybackSessionControllerListener playbackSessionControllerListener;
    private PlaybackSessionController.BackgroundTaskListener backgroundTaskListener;
    /**
     * Marked with the j2objc Weak annotation, so the controller does not keep the provider alive
     * in the translated code; while null, bitrate and bookmark are reported as 0.
     */
    @Weak
    private PlaybackSessionController.PlaybackInfoProvider playbackInfoProvider;

    /**
     * One pending operation per request kind. Launching a request of a kind cancels the previous
     * one of that kind first, so at most one of each is in flight.
     */
    private Operation createOperation;
    private Operation updateBookmarkOperation;
    private Operation updateOperation;
    private Operation scheduleUpdateOperation;
    private Operation deleteOperation;
    private ApplicationPreferences applicationPreference;

    private SCRATCHObservable.Token networkPlaybackAuthorizerSubscriptionToken;

    /**
     * Only startPlayable assigns this; stopPlayable leaves it set, which is what lets
     * restartPlayable and the unlock methods replay the same playable.
     */
    private Playable currentPlayable;
    /**
     * Null until a create succeeds and reset to null as soon as a delete is launched; the
     * authorization callback creates a session only while this is null.
     */
    private PlaybackSessionConfigurationImpl currentPlaybackSessionConfiguration;
    /**
     * Latest watch-on state, seeded in attach and replaced by each state-change callback; channel
     * info, card routes and channel unlock ids are read from it.
     */
    private PlaybackState currentState;
    // Closed Caption
    private BooleanApplicationPreferenceKey closeCaptionBooleanPrefKey = new BooleanApplicationPreferenceKey("closeCaptionBooleanPrefKey", false);

    public PlaybackSessionControllerImpl(PlaybackService playbackService, WatchOnService watchOnService, NetworkPlaybackAuthorizer networkPlaybackAuthorizer,
                                         FilteredEpgChannelService channelService, ArtworkService artworkService, HandheldService handheldService,
                                         RecentlyWatchedService recentlyWatchedService, NetworkPlaybackSettings networkPlaybackSettings,
                                         NetworkStateService networkStateService, ParentalControlService parentalControlService,
                                         PlaybackDeviceBitRateLimits playbackDeviceBitRateLimits, ApplicationPreferences applicationPreference) {
        this.playbackService = playbackService;
        this.watchOnService = watchOnService;
        this.networkPlaybackAuthorizer = networkPlaybackAuthorizer;
        this.channelService = channelService;
        this.artworkService = artworkService;
        this.handheldService = handheldService;
        this.recentlyWatchedService = recentlyWatchedService;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.networkStateService = networkStateService;
        this.parentalControlService = parentalControlService;
        this.playbackDeviceBitRateLimits = playbackDeviceBitRateLimits;
        this.applicationPreference = applicationPreference;
        // Taken from the current environment's service factory at construction time; it is used
        // only to build schedule item card routes.
        dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public void attach() {
        super.attach();
        networkPlaybackSettings.attach();
        networkPlaybackAuthorizer.attach();
        watchOnService.registerStateChangedListener(this);
        // Seeds currentState with the state at attach time and pushes session info at once,
        // instead of waiting for the first change callback.
        setCurrentState(watchOnService.getState());
    }

    @Override
    public void detach() {
        super.detach();
        networkPlaybackSettings.detach();
        // Listeners are cleared first so that anything the cancellations below trigger is not
        // delivered to the view.
        playbackSessionControllerListener = null;
        backgroundTaskListener = null;
        playbackInfoProvider = null;
        // Cancels create, bookmark, update and scheduled-update requests together with their
        // callbacks.
        removeCallbackAndCancelAllOperation();
        // The delete request is not cancelled, only detached from its callback, so a stop launched
        // just before detach still reaches the playback service.
        removeCallback(deleteOperation);
        // The subscription is dropped before the authorizer is detached, so its callback can no
        // longer launch a create on a detached controller.
        unsubscribeFromNetworkAuthorizer();
        networkPlaybackAuthorizer.detach();
        watchOnService.unregisterStateChangedListener(this);
    }

    @Override
    public void setPlaybackSessionControllerListener(PlaybackSessionController.PlaybackSessionControllerListener listener) {
        this.playbackSessionControllerListener = listener;
    }

    @Override
    public void setPlaybackInfoProvider(PlaybackSessionController.PlaybackInfoProvider playbackInfoProvider) {
        this.playbackInfoProvider = playbackInfoProvider;
    }

    @Override
    public void startPlayable(Playable playable) {
        // Fires prepareForNextPlayback only if something was already playing. This method does not
        // delete an existing session; startNewPlayable does that before calling it.
        notifyPrepareForNextPlayback();
        FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(playable));
        Logger.log("Start playable " + playable.getAssetId());
        // The field is set before info is pushed and before tuning, because
        // notifyPlaybackSessionInfoChanged and tuneCurrentPlayable both read it.
        currentPlayable = playable;
        notifyPlaybackSessionInfoChanged();
        tuneCurrentPlayable();
        // Drops any earlier subscription so only the newest playable's callback is live; without
        // this, each start would stack another create trigger.
        unsubscribeFromNetworkAuthorizer();
        networkPlaybackAuthorizerSubscriptionToken = networkPlaybackAuthorizer.onNetworkPlaybackAuthorizationChanged()
                .subscribe(new SCRATCHObservable.Callback<NetworkPlaybackAuthorization>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkPlaybackAuthorization eventData) {
                        // Reads the field rather than the parameter, so it always creates for the
                        // latest playable; the null configuration check keeps repeated authorized
                        // events from creating a second session while one exists.
                        if (eventData.isAuthorizedToPlay() && currentPlaybackSessionConfiguration == null) {
                            launchCreatePlaybackSessionOperation(currentPlayable);
                        } else if (!eventData.isAuthorizedToPlay()) {
                            // Any non-authorized event deletes the current session and publishes
                            // an unauthorized configuration carrying the mapped status.
                            notifyUnauthorizedStatus(buildStatusFromEventData(eventData));
                        }
                    }
                });
    }

    private void notifyPrepareForNextPlayback() {
        if (currentPlayable != null && playbackSessionControllerListener != null) {
            playbackSessionControllerListener.prepareForNextPlayback();
        }
    }

    @Override
    public void playableStarted() {
        // Records the current playable as recently watched; lastChannel later reads the last
        // watched channel playable back from that service.
        recentlyWatchedService.addPlayable(currentPlayable);
    }

    @Override
    public void updateBookmark(PlaybackAction action) {
        // PLAY and PAUSE go through updateSession, whose listener can report unauthorized, new UI
        // controls or errors; every other action goes through updateBookmark with no event
        // listener.
        switch (action) {
            case PLAY:
            case PAUSE:
                launchUpdateSessionOperation(action);
                break;
            default:
                launchUpdateBookmarkOperation(action);
                break;
        }
    }

    @Override
    public void restartPlayable() {
        // Does nothing before the first startPlayable; otherwise deletes the current session and
        // starts the same playable again, which lets it pass through authorization and create
        // anew.
        if (currentPlayable != null) {
            startNewPlayable(currentPlayable);
        }
    }

    @Override
    public void stopPlayable() {
        // Only the server session is deleted; currentPlayable is kept so a later restart can
        // replay it.
        launchDeletePlaybackSessionOperation();
    }

    @Override
    public void channelUp() {
        // The handheld service chooses the adjacent channel; startChannel tunes it and replaces
        // the current session.
        startChannel(handheldService.getNextChannel());
    }

    @Override
    public void channelDown() {
        startChannel(handheldService.getPreviousChannel());
    }

    @Override
    public void lastChannel() {
        // Does nothing when nothing was watched. A CHANNEL entry is resolved to a channel
        // synchronously by its asset id and goes through startChannel; a VOD entry is restarted as
        // is; any other session type is ignored.
        Playable lastWatchedPlayable = recentlyWatchedService.getLastWatchedChannelPlayable();
        if (lastWatchedPlayable != null) {
            PlaybackSessionType playbackSessionType = lastWatchedPlayable.getPlaybackSessionType();
            if (playbackSessionType == PlaybackSessionType.CHANNEL) {
                EpgChannel channel = channelService.getChannelByIdSync(lastWatchedPlayable.getAssetId());
                startChannel(channel);
            } else if (playbackSessionType == PlaybackSessionType.VOD) {
                startNewPlayable(lastWatchedPlayable);
            }
        }
    }

    @Override
    public void setMobilePlaybackEnabled(boolean isEnabled) {
        networkPlaybackAuthorizer.setMobilePlaybackEnable(isEnabled);
    }

    @Override
    public String getCardRoute() {
        // Stays null unless a card can be built: a channel needs a known state with a currently
        // playing schedule item, a VOD asset needs nothing more, and any other playable gives
        // null.
        String route = null;
        if (currentPlayable != null) {
            if (currentPlayable instanceof EpgChannel) {
                if (currentState != null) {
                    EpgScheduleItem currentlyPlayingScheduleItem = currentState.getCurrentlyPlayingScheduleItem();
                    if (currentlyPlayingScheduleItem != null) {
                        EpgChannel epgChannel = (EpgChannel) currentPlayable;
                        route = RouteUtil.createScheduleItemCardRoute(
                                currentlyPlayingScheduleItem.getProgramId(),
                                epgChannel.getId(),
                                currentlyPlayingScheduleItem.getStartDate(),
                                currentlyPlayingScheduleItem.getDurationInMinutes(),
                                dateFormatter,
                                currentlyPlayingScheduleItem.isNew(),
                                currentlyPlayingScheduleItem.getShowType(),
                                currentlyPlayingScheduleItem.getTitle(),
                                currentlyPlayingScheduleItem.getRatingIdentifier());
                    }
                }
            } else if (currentPlayable instanceof VodAsset) {
                VodAsset vodAsset = (VodAsset) currentPlayable;
                route = RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName());
            }
        }
        return route;
    }

    @Override
    public EpgScheduleItem getEpgScheduleItemForWatchOnTv() {
        // Null until a watch-on state has been received.
        return (currentState == null) ? null : currentState.getCurrentlyPlayingScheduleItem();
    }

    @Override
    public EpgChannel getEpgChannelForWatchOnTv() {
        // Null until a watch-on state has been received.
        return (currentState == null) ? null : currentState.getTunedChannel();
    }

    @Override
    public ParentalControlUnlockMethod getParentalControlUnlockMethod() {
        return parentalControlService.getParentalControlUnlockMethod();
    }

    @Override
    public void unlockParentalControl() {
        // For a channel the lock identifier is the program id of the currently playing schedule
        // item, otherwise the playable's asset id; this requires a current playable, and for
        // channels a state with a playing schedule item, or it fails with a null dereference.
        String unlockId;
        if (currentPlayable instanceof EpgChannel) {
            unlockId = currentState.getCurrentlyPlayingScheduleItem().getProgramId();
        } else {
            unlockId = currentPlayable.getAssetId();
        }
        parentalControlService.unlockForLockIdentifier(unlockId);
        // prepareForNextPlayback fires here, and restartPlayable fires it again through
        // startPlayable, because a playable is current.
        notifyPrepareForNextPlayback();
        restartPlayable();
    }

    @Override
    public void unlockSession() {
        // Unlocks parental control for the whole session rather than one identifier, then replays
        // the current playable the same way as unlockParentalControl.
        parentalControlService.unlockSession();
        notifyPrepareForNextPlayback();
        restartPlayable();
    }

    @Override
    public boolean isClosedCaptionEnabled() {
        // Backed by an application preference whose key defaults to false, so closed captions
        // start disabled until setClosedCaptionEnabled stores a value.
        return applicationPreference.getBoolean(closeCaptionBooleanPrefKey);
    }

    @Override
    public void setClosedCaptionEnabled(boolean isEnabled) {
        applicationPreference.putBoolean(closeCaptionBooleanPrefKey, isEnabled);
    }

    //
    // WatchOnService.StateChangedListener methods
    //

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState state) {
        // Each state callback except onAwakeStateChanged funnels into setCurrentState, which
        // caches the state and pushes fresh session info.
        setCurrentState(state);
    }

    @Override
    public void onProgramTimeChange(PlaybackState state) {
        setCurrentState(state);
    }

    @Override
    public void onInfoChanged(PlaybackState currentPlaybackState) {
        setCurrentState(currentPlaybackState);
    }

    @Override
    public void onAwakeStateChanged(boolean isAwake) {
        // Do nothing here.
    }


    //
    // Private methods
    //
    private void startChannel(EpgChannel nextChannel) {
        // The channel must be non-null; its number is sent to the watch-on service here and again
        // by tuneCurrentPlayable during startPlayable.
        watchOnService.tuneChannelNumber(nextChannel.getChannelNumber());
        startNewPlayable(nextChannel);
    }

    private PlaybackSessionConfiguration.AuthorizationStatus buildStatusFromEventData(NetworkPlaybackAuthorization eventData) {
        PlaybackSessionConfiguration.AuthorizationStatus status;
        // QUESTION means mobile playback needs the user's authorization and UNAUTHORIZED means the
        // user disabled it; any value not listed maps to UNKNOWN.
        switch (eventData) {
            case AUTHORIZED:
                status = PlaybackSessionConfiguration.AuthorizationStatus.AUTHORIZED;
                break;
            case QUESTION:
                status = PlaybackSessionConfiguration.AuthorizationStatus.NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK;
                break;
            case UNAUTHORIZED:
                status = PlaybackSessionConfiguration.AuthorizationStatus.MOBILE_PLAYBACK_DISABLED_BY_USER;
                break;
            default:
                status = PlaybackSessionConfiguration.AuthorizationStatus.UNKNOWN;
                break;
        }
        return status;
    }

    private void tuneCurrentPlayable() {
        // The session type picks the branch and the instanceof check guards the cast, so a
        // playable whose type and class disagree, or one of another session type, is not tuned at
        // all.
        switch (currentPlayable.getPlaybackSessionType()) {
            case CHANNEL:
                if (currentPlayable instanceof EpgChannel) {
                    EpgChannel epgChannel = (EpgChannel) currentPlayable;
                    watchOnService.tuneChannelNumber(epgChannel.getChannelNumber());
                    // Stores the channel as the handheld service's last watched channel, the
                    // reference point that getNextChannel and getPreviousChannel can work from.
                    handheldService.setLastWatchedChannel(epgChannel);
                }
                break;
            case VOD:
                if (currentPlayable instanceof VodAsset) {
                    VodAsset vodAsset = (VodAsset) currentPlayable;
                    watchOnService.tuneVodAsset(vodAsset, VodAssetTuningAction.PAGE);
                }
                break;
        }
    }

    private void unsubscribeFromNetworkAuthorizer() {
        // Safe to call repeatedly; the token is nulled so a second call does nothing.
        if (networkPlaybackAuthorizerSubscriptionToken != null) {
            networkPlaybackAuthorizerSubscriptionToken.unsubscribe();
            networkPlaybackAuthorizerSubscriptionToken = null;
        }
    }

    private void startNewPlayable(Playable playable) {
        // A null playable fails here with an IllegalArgumentException before any session is
        // deleted.
        Validate.notNull(playable);
        // Deleting first also clears currentPlaybackSessionConfiguration, which is what allows the
        // authorization callback in startPlayable to create a new session.
        launchDeletePlaybackSessionOperation();
        startPlayable(playable);
    }

    private void launchUpdateBookmarkOperation(PlaybackAction action) {
        // Cancels the previous bookmark request; with no current session nothing new is sent and
        // the field keeps the cancelled operation.
        removeCallbackAndCancelOperation(updateBookmarkOperation);
        PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSessionCopy != null) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String streamingId = playbackSessionCopy.getStreamingId();
            // The callback object supplies bitrate and bookmark lazily, read from the info
            // provider when the service asks rather than now.
            UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter(tvAccountId, streamingId, createPlaybackSessionCallback(), action);
            updateBookmarkOperation = playbackService.updateBookmark(parameter);
        }
    }

    private void launchUpdateSessionOperation(PlaybackAction action) {
        // Cancels the previous play/pause request; with no current session nothing is sent.
        removeCallbackAndCancelOperation(updateOperation);
        PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSessionCopy != null) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String streamingId = playbackSessionCopy.getStreamingId();
            UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter(tvAccountId, streamingId, createPlaybackSessionCallback(), action);
            updateOperation = playbackService.updateSession(
                    parameter, new UpdatePlaybackSessionEventListener() {
                        @Override
                        public void onSuccess() {
                            // do nothing here.
                        }

                        @Override
                        public void onUnauthorized(PlaybackSession playbackSession, Reason reason) {
                            notifyUnauthorizedForReason(reason);
                        }

                        @Override
                        public void onNewPlaybackControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
                            notifyNewControlsConfiguration(configuration);
                        }

                        @Override
                        public void onError(CreateUpdatePlaybackSessionError updatePlaybackSessionError) {
                            notifyError(updatePlaybackSessionError);
                        }
                    });
        }
    }

    private void launchCreatePlaybackSessionOperation(Playable playable) {
        // Cancels a previous create still in flight, so only the newest create can store a
        // configuration.
        removeCallbackAndCancelOperation(createOperation);
        final PlaybackSessionController.BackgroundTaskListener.Task task = PlaybackSessionController.BackgroundTaskListener.Task.START;
        // A START background task is opened here, and every outcome below closes it, so listeners
        // never see an unmatched start.
        notifyBackgroundTaskStarted(task);
        createOperation = playbackService.createSession(playable, createPlaybackSessionCallback(), new CreatePlaybackSessionEventListener() {
            @Override
            public void onSuccess(PlaybackSession playbackSession) {
                // The cast assumes the factory returns a PlaybackSessionConfigurationImpl; it must
                // be stored before the scheduled update is launched.
                currentPlaybackSessionConfiguration = (PlaybackSessionConfigurationImpl) createSuccessPlaybackSessionConfiguration(playbackSession);
                notifyNewConfiguration(currentPlaybackSessionConfiguration);
                // Must follow the assignment above: launchScheduleUpdateStreamingSession reads the
                // session from the stored configuration and would schedule nothing if it were
                // still null.
                launchScheduleUpdateStreamingSession();
                notifyBackgroundTaskStopped(task);
            }

            @Override
            public void onUnauthorized(Reason reason) {
                // notifyUnauthorizedForReason stops playback and publishes an unauthorized
                // configuration before the task is closed.
                notifyUnauthorizedForReason(reason);
                notifyBackgroundTaskStopped(task);
            }

            @Override
            public void onError(CreateUpdatePlaybackSessionError createUpdatePlaybackSessionError) {
                notifyError(createUpdatePlaybackSessionError);
                notifyBackgroundTaskStopped(task);
            }
        });
    }

    private PlaybackSessionConfiguration createSuccessPlaybackSessionConfiguration(PlaybackSession playbackSession) {
        // The factory gets the channel, artwork, settings, network state and bitrate limit
        // services together with the created session.
        return PlaybackSessionConfigurationFactory.createAuthorizedConfiguration(playbackSession, channelService, artworkService, networkPlaybackSettings, networkStateService, playbackDeviceBitRateLimits);
    }

    private void launchScheduleUpdateStreamingSession() {
        // Replaces any earlier scheduled PLAY update, so only the current session is kept updated.
        removeCallbackAndCancelOperation(scheduleUpdateOperation);
        PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        if (playbackSessionCopy != null) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String streamingId = playbackSessionCopy.getStreamingId();
            // The scheduled request always carries PLAY; pause and other actions go through
            // updateBookmark instead.
            UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter(tvAccountId, streamingId, createPlaybackSessionCallback(), PlaybackAction.PLAY);
            scheduleUpdateOperation = playbackService.scheduleUpdateSession(parameter, new UpdatePlaybackSessionEventListener() {
                @Override
                public void onSuccess() {
                    // do nothing here.
                }

                @Override
                public void onUnauthorized(PlaybackSession playbackSession, Reason reason) {
                    notifyUnauthorizedForReason(reason);
                }

                @Override
                public void onNewPlaybackControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
                    notifyNewControlsConfiguration(configuration);
                }

                @Override
                public void onError(CreateUpdatePlaybackSessionError updatePlaybackSessionError) {
                    notifyError(updatePlaybackSessionError);
                }
            });
        }
    }

    private PlaybackSession getPlaybackSessionFromCurrentConfiguration() {
        // Null whenever no session is active, which makes the update and delete launchers skip
        // sending.
        return currentPlaybackSessionConfiguration != null ? currentPlaybackSessionConfiguration.getPlaybackSession() : null;
    }

    private void launchDeletePlaybackSessionOperation() {
        // A previous delete is cancelled, not kept, so only the newest stop request runs.
        removeCallbackAndCancelOperation(deleteOperation);
        PlaybackSession playbackSessionCopy = getPlaybackSessionFromCurrentConfiguration();
        // The configuration is cleared before the null check, so the controller drops its session
        // even when there was none to delete on the server.
        currentPlaybackSessionConfiguration = null;
        if (playbackSessionCopy != null) {
            String tvAccountId = playbackSessionCopy.getTvAccountId();
            String streamingId = playbackSessionCopy.getStreamingId();
            // Unlike create and update, the bitrate and bookmark values are read once here, at the
            // moment the stop is launched.
            DeletePlaybackSessionParameter parameter = new DeletePlaybackSessionParameter(tvAccountId, streamingId, new SimplePlaybackSessionCallback(getBitrate(), getBookmark()));
            final PlaybackSessionController.BackgroundTaskListener.Task stop = PlaybackSessionController.BackgroundTaskListener.Task.STOP;
            // A STOP background task is opened only when a delete is actually sent, and both
            // success and error close it.
            notifyBackgroundTaskStarted(stop);
            deleteOperation = playbackService.deleteSession(parameter, new DeletePlaybackSessionEventListener() {
                @Override
                public void onSuccess() {
                    notifyBackgroundTaskStopped(stop);
                }

                @Override
                public void onError(DeletePlaybackSessionError deletePlaybackSessionError) {
                    notifyBackgroundTaskStopped(stop);
                }
            });
        }
    }

    private void notifyBackgroundTaskStopped(PlaybackSessionController.BackgroundTaskListener.Task task) {
        if (backgroundTaskListener != null) {
            backgroundTaskListener.onTaskStopped(task);
        }

    }

    private void notifyBackgroundTaskStarted(PlaybackSessionController.BackgroundTaskListener.Task task) {
        if (backgroundTaskListener != null) {
            backgroundTaskListener.onTaskStarted(task);
        }
    }

    private void notifyNewConfiguration(PlaybackSessionConfiguration newConfiguration) {
        if (playbackSessionControllerListener != null) {
            playbackSessionControllerListener.onNewPlaybackSessionConfiguration(newConfiguration);
        }
    }

    private void notifyUnauthorizedForReason(Reason reason) {
        // BLACK_OUT, NETWORK_STATE, PARENTAL_LOCK and GUEST_ACCOUNT map to their own statuses; any
        // other reason becomes UNKNOWN.
        switch (reason) {
            case BLACK_OUT:
                notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus.BLACK_OUT);
                break;
            case NETWORK_STATE:
                notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus.UNAUTHORIZED_ON_MOBILE_NETWORK);
                break;
            case PARENTAL_LOCK:
                notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus.PARENTAL_LOCK);
                break;
            case GUEST_ACCOUNT:
                notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus.GUEST_ACCOUNT);
                break;
            default:
                notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus.UNKNOWN);
                break;
        }
    }

    private void notifyUnauthorizedStatus(PlaybackSessionConfiguration.AuthorizationStatus status) {
        // Deletes the session and clears the stored configuration first, so the unauthorized
        // configuration published next replaces an inactive session.
        stopPlayable();
        notifyNewConfiguration(PlaybackSessionConfigurationFactory.createUnauthorizeConfiguration(status));
    }

    private void notifyError(CreateUpdatePlaybackSessionError createUpdatePlaybackSessionError) {
        // Create and update failures both end the session before the error is reported.
        stopPlayable();
        if (playbackSessionControllerListener != null) {
            playbackSessionControllerListener.onPlaybackSessionError(createUpdatePlaybackSessionError);
        }
    }

    private void notifyNewControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
        if (playbackSessionControllerListener != null) {
            playbackSessionControllerListener.onNewPlaybackUIControlsConfiguration(configuration);
        }
    }

    private PlaybackSessionCallback createPlaybackSessionCallback() {
        // Returned to the playback service, which calls back for bitrate and bookmark when it
        // needs them; each call reads the provider at that moment.
        return new PlaybackSessionCallback() {
            @Override
            public int onBitrateRequested() {
                return getBitrate();
            }

            @Override
            public int onBookmarkRequested() {
                return getBookmark();
            }
        };
    }

    private int getBookmark() {
        // Falls back to 0 when no info provider is set, for example after detach.
        return (playbackInfoProvider != null) ? playbackInfoProvider.onBookmarkRequested() : 0;
    }

    private int getBitrate() {
        // Falls back to 0 when no info provider is set, for example after detach.
        return (playbackInfoProvider != null) ? playbackInfoProvider.onBitrateRequested() : 0;
    }

    /**
     * Covers every operation kind except delete, which detach handles separately.
     */
    private void removeCallbackAndCancelAllOperation() {
        removeCallbackAndCancelOperation(createOperation);
        removeCallbackAndCancelOperation(updateBookmarkOperation);
        removeCallbackAndCancelOperation(updateOperation);
        removeCallbackAndCancelOperation(scheduleUpdateOperation);
    }

    /**
     * The parameter shadows the field of the same name; only the callback is removed and the
     * request itself keeps running.
     */
    private void removeCallback(Operation deleteOperation) {
        if (deleteOperation != null) {
            deleteOperation.removeCallback();
        }
    }

    private void removeCallbackAndCancelOperation(Operation operation) {
        if (operation != null) {
            operation.removeCallbackAndCancel();
        }
    }

    private void setCurrentState(PlaybackState state) {
        // The state is cached before notifying, because notifyPlaybackSessionInfoChanged reads
        // currentState.
        currentState = state;
        notifyPlaybackSessionInfoChanged();
    }

    private void notifyPlaybackSessionInfoChanged() {
        PlaybackSessionInfo playbackSessionInfo = null;
        // Info is built only with a known state and a channel or VOD playable; otherwise null is
        // pushed, which clears the info on the configuration and for the listener.
        if (currentState != null && (currentPlayable instanceof EpgChannel || currentPlayable instanceof VodAsset)) {
            playbackSessionInfo = getPlaybackSessionInfo(currentState, currentPlayable, artworkService);
        }
        if (currentPlaybackSessionConfiguration != null) {
            currentPlaybackSessionConfiguration.setPlaybackSessionInfo(playbackSessionInfo);
        }
        if (playbackSessionControllerListener != null) {
            playbackSessionControllerListener.onPlaybackSessionInfoChanged(playbackSessionInfo);
        }
    }

    private static PlaybackSessionInfo getPlaybackSessionInfo(PlaybackState currentState, Playable currentPlayable, ArtworkService artworkService) {
        int duration = 0;
        int currentPosition = 0;
        String channelPlaceHolder = null;
        List<Artwork> artworks = null;
        int channelNumber = 0;
        String programTitle = null;
        String startText = null;
        String currentText = null;
        String endText = null;
        if (currentPlayable instanceof EpgChannel) {
            EpgScheduleItem currentlyPlayingScheduleItem = currentState.getCurrentlyPlayingScheduleItem();
            if (currentlyPlayingScheduleItem != null) {
                // Duration is whole minutes converted to seconds; for example a 30-minute item
                // gives 1800, and 600 remaining seconds give a position of 1800 - 600 = 1200.
                duration = ((int) currentlyPlayingScheduleItem.getDurationInMinutes()) * 60;
                currentPosition = (int) (duration - currentState.getRemainingDurationInSeconds());
            }
            EpgChannel tunedChannel = currentState.getTunedChannel();
            // Call sign, artwork and channel number stay null or 0 when the state has no tuned
            // channel.
            if (tunedChannel != null) {
                channelPlaceHolder = tunedChannel.getCallSign();
                artworks = tunedChannel.getArtworks();
                channelNumber = tunedChannel.getChannelNumber();
            }
            programTitle = currentState.getProgramTitle();
            // Falls back to the playable's own name when the state has no program title, for
            // example a null or empty one.
            if (SCRATCHStringUtils.isNullOrEmpty(programTitle)) {
                programTitle = currentPlayable.getAssetName();
            }

            startText = currentState.startText();
            currentText = currentState.currentText();
            endText = currentState.endText();
        } else if (currentPlayable instanceof VodAsset) {
            // A VOD asset gets only its title; duration, position and channel number stay 0, and
            // the channel fields and texts stay null.
            programTitle = currentPlayable.getAssetName();
        }
        return new PlaybackSessionInfoImpl(programTitle, channelPlaceHolder, duration, currentPosition, channelNumber, artworks, artworkService,
                startText, currentText, endText);
    }
}
