/*
 * Creates, updates and deletes remote playback sessions and saves playback bookmarks, reporting
 * every outcome to caller-supplied listeners. Creation goes through a throttle, then an operation
 * whose callback checks for an account, restores a local bookmark, enforces the first playback
 * policy and, if authorized, starts a periodic update manager. Only one update manager is held at
 * a time: each new start stops the previous one, and the public delete stops it before saving the
 * bookmark and deleting. Backend errors are mapped to playback errors from the first error only,
 * and a lost network connection overrides the mapped error.
 */
package ca.evtara.fiberemote.core.playback.service.impl;

import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkService;
import ca.evtara.fiberemote.core.playback.service.PlaybackPoliciesEnforcer;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.playback.service.PlaybackUpdateManager;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.service.error.DeletePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdateBookmarkEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackAction;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdateBookmarkParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.utils.Throttler;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.List;

public class PlaybackServiceImpl implements PlaybackService {
    private final Logger logger = LoggerFactory.withName(this).build();
    /**
     * Builds the bookmark-saving operation used by updateBookmark; the local copy is saved only
     * after that operation succeeds.
     */
    private final SetVodBookmarkOperation.Factory setVodBookmarkOperationFactory;
    private final SCRATCHTimer.Factory timerFactory;
    private final DateProvider dateProvider;

    private final ApplicationPreferences applicationPreferences;
    private final LocalPlaybackBookmarkService localPlaybackBookmarkService;

    private final PlaybackSessionOperationFactory playbackOperationFactory;
    private final NetworkStateService networkStateService;

    /**
     * Given to create operations so their callbacks are delivered on this queue; update and delete
     * operations are not given it here.
     */
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DateFormatter dateFormatter;
    private final AuthenticationService authenticationService;

    /**
     * Created in the constructor, not injected; getReason is read after enforceForPlayback returns
     * false, so the two calls must stay in that order.
     */
    private final PlaybackPoliciesEnforcer policiesEnforcer;
    /**
     * Used only when starting the update manager, which takes one configuration from it;
     * createPlaybackSession receives its own configuration as a parameter, and that parameter
     * shadows this field there.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    /**
     * Spaces out session creations using a minimum delay taken from the application preferences;
     * see throttleStartOperation.
     */
    private final Throttler throttler;

    /**
     * The single active update manager, or null; replaced by startPlaybackUpdateManager and
     * cleared by stopPlaybackUpdateManager.
     */
    private PlaybackUpdateManager playbackUpdateManager;
    /**
     * Read when a create operation succeeds: if non-null, the new session is discarded and a
     * creation with this parameter is started instead.
     */
    private CreatePlaybackSessionParameter pendingParameter;

    public PlaybackServiceImpl(PlaybackSessionOperationFactory playbackOperationFactory,
                               SetVodBookmarkOperation.Factory setVodBookmarkOperationFactory,
                               ParentalControlService parentalControlService,
                               NetworkStateService networkStateService, SCRATCHTimer.Factory timerFactory,
                               DateProvider dateProvider, ApplicationPreferences applicationPreferences,
                               LocalPlaybackBookmarkService localPlaybackBookmarkService,
                               SCRATCHDispatchQueue dispatchQueue, DateFormatter dateFormatter,
                               AuthenticationService authenticationService,
                               SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
        // Only these three dependencies are checked; the others are stored as given.
        Validate.notNull(playbackOperationFactory);
        Validate.notNull(setVodBookmarkOperationFactory);
        Validate.notNull(dispatchQueue);

        this.setVodBookmarkOperationFactory = setVodBookmarkOperationFactory;
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;
        this.applicationPreferences = applicationPreferences;
        this.localPlaybackBookmarkService = localPlaybackBookmarkService;
        this.playbackOperationFactory = playbackOperationFactory;
        this.networkStateService = networkStateService;
        this.dispatchQueue = dispatchQueue;
        this.dateFormatter = dateFormatter;
        this.authenticationService = authenticationService;

        this.policiesEnforcer = new PlaybackPoliciesEnforcer(parentalControlService, networkStateService, applicationPreferences);
        this.sessionConfiguration = sessionConfiguration;

        // The delay is read from the preferences through this adapter, so it comes from the
        // preference key rather than from a constant.
        CoreIntAdapterFromApplicationPreferences minimumDelayBetweenPlaybacksInMillis =
                new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MINIMUM_DELAY_BETWEEN_PLAYBACKS_IN_MILLIS);
        throttler = new Throttler(dateProvider, minimumDelayBetweenPlaybacksInMillis);
    }

    @Override
    public Operation createPlaybackSession(CreatePlaybackSessionParameter parameter, CreatePlaybackSessionEventListener listener, DeletePlaybackSessionEventListener deleteListener, UpdatePlaybackSessionEventListener updateListener, SessionConfiguration sessionConfiguration) {
        Validate.notNull(listener);

        // The playable is logged before any null check, and a null playable is then allowed for
        // the asset ids below.
        logger.i("Create playbackSessionFor: " + parameter.getPlayable());

        final CreatePlaybackSessionOperation operation = playbackOperationFactory.buildCreateSessionOperation(parameter, sessionConfiguration);
        final boolean isResetBookmark = parameter.isResetBookmark();

        // Service access id of the playable, or null when there is no playable.
        final String playableAssetId = (parameter.getPlayable() != null) ?  parameter.getPlayable().getServiceAccessId() : null;
        // The bookmark cache key: a recording's recording id, otherwise the service access id. A
        // null playable is not a RecordingAsset, so the key falls back to the null id.
        final String cacheAccessAssetId = (parameter.getPlayable() instanceof RecordingAsset) ? ((RecordingAsset)parameter.getPlayable()).getRecordingId() : playableAssetId;
        final PlaybackSessionCallback playbackSessionCallback = parameter.getCallback();
        // The callback receives everything needed after creation: the listeners for delete and
        // update, the bookmark keys and whether to reset the bookmark.
        operation.setCallback(new MyCreatePlaybackSessionOperationCallback(this, listener, sessionConfiguration, cacheAccessAssetId, deleteListener, isResetBookmark, playableAssetId, playbackSessionCallback, updateListener));
        operation.setDispatchQueue(dispatchQueue);

        throttleStartOperation(operation, listener);
        return operation;
    }

    /**
     * Maps one backend error to a playback error. When offline, PLAYBACK_OFFLINE is chosen
     * whatever the error was. Each mapping is also logged as a video playback analytics error,
     * including bookmark failures.
     */
    private CreateUpdatePlaybackSessionError getCreateUpdatePlaybackSessionError(Error error) {
        final CreateUpdatePlaybackSessionError playbackSessionError;
        final boolean hasNetwork = networkStateService.getCurrentNetworkState().isConnected();
        if (hasNetwork) {
            playbackSessionError = CreateUpdatePlaybackSessionError.valueOf(error);
        } else {
            playbackSessionError = CreateUpdatePlaybackSessionError.PLAYBACK_OFFLINE;
        }

        FonseAnalyticsLog.error(FonseAnalyticsErrorType.VIDEO_PLAYBACK, playbackSessionError.name(), playbackSessionError.getMessage());

        return playbackSessionError;
    }

    /**
     * Handles the result of a create operation. In order it reports errors, handles a pending
     * replacement, checks for a TV account, restores or resets the bookmark, enforces policies and
     * starts the update manager.
     */
    private static class MyCreatePlaybackSessionOperationCallback implements CreatePlaybackSessionOperationCallback {
        private final PlaybackServiceImpl weakParent;
        private final CreatePlaybackSessionEventListener listener;
        private final SessionConfiguration sessionConfiguration;
        private final String cacheAccessAssetId;
        private final DeletePlaybackSessionEventListener deleteListener;
        private final boolean isResetBookmark;
        private final String playableAssetId;
        private final PlaybackSessionCallback playbackSessionCallback;
        private final UpdatePlaybackSessionEventListener  updateListener;

        MyCreatePlaybackSessionOperationCallback(PlaybackServiceImpl weakParent, CreatePlaybackSessionEventListener listener, SessionConfiguration sessionConfiguration, String cacheAccessAssetId, DeletePlaybackSessionEventListener deleteListener, boolean isResetBookmark, String playableAssetId, PlaybackSessionCallback playbackSessionCallback, UpdatePlaybackSessionEventListener updateListener) {
            this.weakParent = weakParent;
            this.listener = listener;
            this.sessionConfiguration = sessionConfiguration;
            this.cacheAccessAssetId = cacheAccessAssetId;
            this.deleteListener = deleteListener;
            this.isResetBookmark = isResetBookmark;
            this.playableAssetId = playableAssetId;
            this.playbackSessionCallback = playbackSessionCallback;
            this.updateListener = updateListener;
        }

        @Override
        public void didFinish(CreatePlaybackSessionOperationResult operationResult) {
            // The stored parent is copied into a local; if it is null, the result is ignored and
            // no listener is called.
            final PlaybackServiceImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.logger.i("Done create playback session operation.");
                if (operationResult.hasErrors()) {
                    final List<Error> errors = operationResult.getErrors();
                    // Only the first error is mapped; any others are dropped.
                    final CreateUpdatePlaybackSessionError playbackSessionError = strongParent.getCreateUpdatePlaybackSessionError(errors.get(0));

                    // A missing location is reported as unauthorized rather than as an error, so
                    // the caller can treat it as an authorization problem.
                    if (playbackSessionError == CreateUpdatePlaybackSessionError.PLAYBACK_MISSING_LOCATION) {
                        listener.onUnauthorized(Reason.MISSING_LOCATION);
                    } else {
                        listener.onError(playbackSessionError);
                    }
                } else if (!operationResult.isCancelled()) {
                    final PlaybackSessionImpl playbackSession = operationResult.getPlaybackSession();

                    // With no pending request, the new session is used. Otherwise it is replaced
                    // by the branch below.
                    if (strongParent.pendingParameter == null) {
                        // The master account comes from the configuration that was passed with
                        // this create call, not from the service's observable.
                        String tvAccountId = sessionConfiguration.getMasterTvAccount().getTvAccountId();
                        if(tvAccountId == null){
                            // The listener learns of the error before the session is disposed. The
                            // delete uses a callback with no bitrate and the session's own
                            // bookmark.
                            listener.onError(CreateUpdatePlaybackSessionError.NO_TV_ACCOUNT_FOUND);
                            //dispose session
                            strongParent.deleteSession(playbackSession, cacheAccessAssetId, new NullPlaybackSessionCallback(playbackSession), deleteListener);
                        }
                        else {
                            // Unless a reset was asked for, the last position saved on this device
                            // for the cache key is restored.
                            if (!isResetBookmark) {
                                strongParent.localPlaybackBookmarkService.fetchBookmark(playbackSession, cacheAccessAssetId, new LocalPlaybackBookmarkService.Callback() {
                                    @Override
                                    public void didFinish(SCRATCHOperationResult<Integer> eventData) {
                                        // The bookmark is set only if the fetch ran; if not, the
                                        // session keeps the bookmark it came with. Policy
                                        // enforcement continues in both cases, so a failed fetch
                                        // never blocks playback.
                                        if (eventData.isExecuted()) {
                                            playbackSession.setBookmark(eventData.getSuccessValue());
                                        }

                                        updatePlaybackSessionEnforcePoliciesAndNotifyListener(strongParent, playbackSession, listener, deleteListener);
                                    }
                                });
                            } else {
                                // A reset forces playback from position 0 and skips the local
                                // lookup entirely.
                                playbackSession.setBookmark(0);
                                updatePlaybackSessionEnforcePoliciesAndNotifyListener(strongParent, playbackSession, listener, deleteListener);
                            }
                        }
                    } else {
                        // The session just created is deleted under the playable id, not the cache
                        // key, and it is passed the caller's own callback.
                        strongParent.deleteSession(playbackSession, playableAssetId, playbackSessionCallback, deleteListener);
                        // A creation is started for the pending parameter with the same listeners
                        // and configuration. That creation goes through the throttle again.
                        strongParent.createPlaybackSession(strongParent.pendingParameter, listener, deleteListener, updateListener, sessionConfiguration);
                        // Cleared only after the new creation has been requested, so the new
                        // operation's callback sees null unless something sets it again.
                        strongParent.pendingParameter = null;
                    }
                } else {
                    // A cancelled operation with no errors ends in onCancelled; errors take
                    // priority over cancellation.
                    listener.onCancelled();
                }
            }
        }

        /**
         * Only the first policy is enforced. When there are no policies the session is treated as
         * authorized. On success the listener is told before the update manager starts.
         */
        private void updatePlaybackSessionEnforcePoliciesAndNotifyListener(PlaybackServiceImpl strongParent, PlaybackSessionImpl playbackSession, CreatePlaybackSessionEventListener listener, DeletePlaybackSessionEventListener deleteListener) {
            if(SCRATCHCollectionUtils.isNotEmpty(playbackSession.getPolicies())) {
                final boolean isAuthorized = strongParent.policiesEnforcer.enforceForPlayback(playbackSession.getPolicies().get(0));
                if (isAuthorized) {
                    listener.onSuccess(playbackSession);
                    strongParent.startPlaybackUpdateManager(playbackSession, playbackSessionCallback, updateListener);
                } else {
                    // The reason comes from the enforcer's last check. The session is then deleted
                    // so that the denied session is not left open.
                    listener.onUnauthorized(strongParent.policiesEnforcer.getReason());
                    //dispose session
                    strongParent.deleteSession(playbackSession, cacheAccessAssetId, new NullPlaybackSessionCallback(playbackSession), deleteListener);
                }
            }
            else {
                listener.onSuccess(playbackSession);
                strongParent.startPlaybackUpdateManager(playbackSession, playbackSessionCallback, updateListener);
            }
        }
    }
    /**
     * The NullPlaybackSessionCallback allows to dispose the playback session,
     * in case where the play cannot be authorized
     */
    private static class NullPlaybackSessionCallback implements PlaybackSessionCallback {
        /**
         * Bookmark source used when an unauthorized or account-less session is disposed.
         */
        private final PlaybackSession playbackSession;

        NullPlaybackSessionCallback(PlaybackSession playbackSession) {
            this.playbackSession = playbackSession;
        }

        @Override
        public int onBitrateRequested() {
            // No bitrate is reported for a disposed session.
            return 0;
        }

        @Override
        public int onBookmarkRequested() {
            return playbackSession.getBookmark();
        }
    }

    /**
     * Deletes a session directly from its account and streaming ids. Unlike the public
     * deleteSession, it neither stops the update manager nor saves a local bookmark.
     */
    private void deleteSession(PlaybackSession playbackSession, String assetId, PlaybackSessionCallback playbackSessionCallback, DeletePlaybackSessionEventListener deleteListener) {
        final DeletePlaybackSessionParameter deletePlaybackSessionParameter = new DeletePlaybackSessionParameter(
                playbackSession.getTvAccountId(), playbackSession.getStreamingId(), assetId, playbackSessionCallback);
        startDeleteSessionOperation(deletePlaybackSessionParameter, deleteListener);
    }

    /**
     * Safe to call when nothing is running; the null check makes it a no-op.
     */
    private void stopPlaybackUpdateManager() {
        if (playbackUpdateManager != null) {
            logger.i("Stopping schedule update playback session operation.");
            playbackUpdateManager.stop();
            playbackUpdateManager = null;
        }
    }

    /**
     * Any running manager is stopped first, so at most one exists. If the session is null, the old
     * manager is stopped and no new one is started.
     */
    private void startPlaybackUpdateManager(final PlaybackSession playbackSession, final PlaybackSessionCallback playbackSessionCallback, final UpdatePlaybackSessionEventListener listener) {
        Validate.notNull(listener);

        stopPlaybackUpdateManager();

        if (playbackSession != null) {
            // The manager is built only once a configuration is delivered, and then only once;
            // until then playbackUpdateManager stays null.
            sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
                    logger.i("Starting schedule update playback session operation.");

                    // Updates always use the PLAY action. For NPVR sessions they also carry the
                    // recording start date.
                    final UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter(playbackSession.getTvAccountId(),
                            playbackSession.getStreamingId(), playbackSessionCallback, PlaybackAction.PLAY, extractRecordingStartDateFromPolicies(playbackSession));

                    // The manager gets the shared enforcer and the session type so it can check
                    // policies again and schedule updates itself.
                    playbackUpdateManager = new PlaybackUpdateManager(parameter, listener, playbackOperationFactory, policiesEnforcer, timerFactory, dateProvider, applicationPreferences, authenticationService, sessionConfiguration, playbackSession.getPlaybackSessionType());
                    playbackUpdateManager.start();
                }
            });
        }
    }

    /**
     * Returns the first policy's start time as an ISO 8601 date, but only for NPVR sessions that
     * have policies; every other case gives null.
     */
    private String extractRecordingStartDateFromPolicies(PlaybackSession playbackSession) {
        return (playbackSession.getPlaybackSessionType() == PlaybackSessionType.NPVR && SCRATCHCollectionUtils.isNotEmpty(playbackSession.getPolicies())) ?
                dateFormatter.formatIso8601Date(playbackSession.getPolicies().get(0).getStartTime()) :
                null;
    }

    /**
     * Asks the throttler how long to wait before a new creation. A positive delay defers the start
     * with a timer; zero or less starts immediately.
     */
    private void throttleStartOperation(final CreatePlaybackSessionOperation operation, final CreatePlaybackSessionEventListener listener) {
        int throttlingDelayInMillis = throttler.getThrottlingDelayInMillisForNewAction();

        if (throttlingDelayInMillis > 0) {
            logger.i("Starting create playback session operation in " + throttlingDelayInMillis + "ms.");
            // The timer comes from the platform implementations rather than from the injected
            // timer factory.
            SCRATCHTimer timer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    startPlaybackOperation(operation, listener);
                }
            }, throttlingDelayInMillis);
        } else {
            startPlaybackOperation(operation, listener);
        }
    }

    /**
     * onStart is always called before the operation starts, so listeners see start before any
     * completion.
     */
    private void startPlaybackOperation(CreatePlaybackSessionOperation operation, CreatePlaybackSessionEventListener listener) {
        logger.i("Starting create playback session operation.");
        listener.onStart();
        operation.start();
    }

    @Override
    public Operation updateSession(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener) {
        Validate.notNull(listener);

        // No dispatch queue is set on this operation here, unlike on create operations.
        final UpdatePlaybackSessionOperation operation = playbackOperationFactory.buildUpdateSessionOperation(parameter);
        operation.setCallback(new UpdatePlaybackSessionOperationCallback() {
            @Override
            public void didFinish(UpdatePlaybackSessionOperationResult operationResult) {
                // Same mapping as creation: first error only, missing location becomes
                // unauthorized with no session, and cancellation is checked only when there are no
                // errors.
                if (operationResult.hasErrors()) {
                    final List<Error> errors = operationResult.getErrors();
                    final CreateUpdatePlaybackSessionError updatePlaybackSessionError = getCreateUpdatePlaybackSessionError(errors.get(0));

                    if (updatePlaybackSessionError == CreateUpdatePlaybackSessionError.PLAYBACK_MISSING_LOCATION) {
                        listener.onUnauthorized(null, Reason.MISSING_LOCATION);
                    } else {
                        listener.onError(updatePlaybackSessionError);
                    }
                } else if (!operationResult.isCancelled()) {
                    listener.onSuccess();
                } else {
                    listener.onCancelled();
                }
            }
        });
        logger.i("Starting update playback session operation.");
        listener.onStart();
        operation.start();

        return operation;
    }

    @Override
    public Operation updateBookmark(UpdateBookmarkParameter parameter, UpdateBookmarkEventListener listener) {
        // The three values are copied from the parameter and used for both the remote save and the
        // local cache.
        final String tvAccount = parameter.tvAccount;
        final String assetId = parameter.assetId;
        final int bookmark = parameter.bookmark;

        SetVodBookmarkOperation operation = setVodBookmarkOperationFactory.createNew(tvAccount, assetId, bookmark);
        // Subscribes once, before start, so the single finish event is not missed.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SetVodBookmarkOperation.Result>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SetVodBookmarkOperation.Result eventData) {
                if (eventData.hasErrors()) {
                    final List<Error> errors = eventData.getErrors();
                    // The error is mapped only for logging and analytics; the listener's onError
                    // takes no detail.
                    final CreateUpdatePlaybackSessionError error = getCreateUpdatePlaybackSessionError(errors.get(0));
                    logger.i("An error occur when updating bookmark. Error: " + error);
                    listener.onError();
                } else if (!eventData.isCancelled()) {
                    logger.i("Success updating bookmark. parameter.assetId: " + parameter.assetId + ", bookmark: " + bookmark);
                    // The local copy is written only after the backend confirms, so local and
                    // remote bookmarks agree on success.
                    localPlaybackBookmarkService.saveBookmark(tvAccount, parameter.assetId, bookmark);
                    listener.onSuccess();
                } else {
                    // Cancellation is reported through onError; this listener has no cancel
                    // callback.
                    listener.onError();
                }
            }
        });
        logger.i("Starting update bookmark operation.");
        listener.onStart();
        operation.start();

        return operation;
    }

    @Override
    public Operation deleteSession(DeletePlaybackSessionParameter parameter, DeletePlaybackSessionEventListener listener) {
        Validate.notNull(listener);

        // Stopped first so no update for the session runs while it is being deleted.
        stopPlaybackUpdateManager();
        final PlaybackSessionCallback playbackSessionCallback = parameter.getPlaybackSessionCallback();
        // Without a session callback no bookmark is saved. Otherwise the current position is saved
        // on the device before the delete starts, so it is kept even if the delete fails.
        if (playbackSessionCallback != null) {
            localPlaybackBookmarkService.saveBookmark(parameter.getTvAccountId(), parameter.getAssetId(), playbackSessionCallback.onBookmarkRequested());
        }
        return startDeleteSessionOperation(parameter, listener);
    }

    /**
     * Shared by both delete paths. Errors map through DeletePlaybackSessionError from the first
     * error only, with no network override and no analytics log.
     */
    private DeletePlaybackSessionOperation startDeleteSessionOperation(DeletePlaybackSessionParameter parameter, DeletePlaybackSessionEventListener listener) {
        Validate.notNull(listener);

        // The callback is set before start so that a completion cannot be missed.
        final DeletePlaybackSessionOperation operation = playbackOperationFactory.buildDeleteSessionOperation(parameter);
        operation.setCallback(new DeletePlaybackSessionOperationCallback() {
            @Override
            public void didFinish(DeletePlaybackSessionOperationResult operationResult) {
                logger.i("Done delete playback session operation.");

                if (operationResult.hasErrors()) {
                    final List<Error> errors = operationResult.getErrors();
                    listener.onError(DeletePlaybackSessionError.valueOf(errors.get(0)));
                } else if (!operationResult.isCancelled()) {
                    listener.onSuccess();
                } else {
                    listener.onCancelled();
                }
            }
        });
        logger.i("Starting delete playback session operation.");
        listener.onStart();
        operation.start();

        return operation;
    }
}
