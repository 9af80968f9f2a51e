/*
 * Drives the life of remote playback sessions through operations built by the session operation
 * factory: create, one-shot or scheduled updates, bookmark updates and delete. Creation is spaced
 * out by a Throttler and may start later on a timer. When creation succeeds, the session is filled
 * with a bookmark, the account id, owner id and URL, and then checked against its first policy
 * before the listener hears of it. Bookmarks are copied into the local bookmark service after a
 * successful bookmark update, and when a session is deleted with a callback. Error results are
 * mapped to CreateUpdatePlaybackSessionError, with PLAYBACK_OFFLINE when the network is down. The
 * single playbackUpdateManager is shared state: it is stopped before a new one is scheduled and on
 * every public delete.
 */
package ca.evtara.fiberemote.playback.service.impl;

import ca.evtara.fiberemote.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.CompanionSdkDateProvider;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionBookmarkCallback;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.operation.result.FetchPlaybackBookmarkOperationResult;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionBookmarkOperationResult;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.service.LocalPlaybackBookmarkService;
import ca.evtara.fiberemote.playback.service.PlaybackPoliciesEnforcer;
import ca.evtara.fiberemote.playback.service.PlaybackService;
import ca.evtara.fiberemote.playback.service.PlaybackUpdateManager;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.error.DeletePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.utils.Throttler;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import org.apache.commons.lang.Validate;

public class PlaybackServiceImpl implements PlaybackService
{
    private final AuthenticationService                    authenticationService;
    private final Environment.CoreInitializedEnvironment   environment;
    private final FibeTimer.Factory                        timerFactory;
    private final CompanionSdkDateProvider                 dateProvider;
    private final PlaybackSessionOperationFactory          playbackOperationFactory;
    private final NetworkStateService                      networkStateService;
    private final PlaybackPoliciesEnforcer                 policiesEnforcer;
    /**
     * Decides how long a new create must wait so that session requests stay at least the
     * configured minimum delay apart.
     */
    private final Throttler                                throttler;

    /**
     * At most one update manager is referenced at a time; it is replaced in scheduleUpdateSession
     * and stopped on delete.
     */
    private PlaybackUpdateManager                          playbackUpdateManager;
    private LocalPlaybackBookmarkService                   localPlaybackBookmarkService;
    private ApplicationPreferences                         applicationPreferences;
    /**
     * When this is non-null as a create finishes, the new session is discarded and a create for
     * this playable is started in its place.
     */
    private Playable                                       pendingParameter;

    public PlaybackServiceImpl(PlaybackSessionOperationFactory playbackSessionOperationFactory,
                               AuthenticationService authenticationService,
                               Environment.CoreInitializedEnvironment environment,
                               ParentalControlService parentalControlService,
                               NetworkStateService networkStateService,
                               FibeTimer.Factory timerFactory,
                               CompanionSdkDateProvider dateProvider,
                               CoreInt minimumDelayBetweenPlaybacksInMillis,
                               ApplicationPreferences applicationPreferences,
                               LocalPlaybackBookmarkService localPlaybackBookmarkService)
    {
        this.authenticationService = authenticationService;
        this.environment = environment;
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;
        this.applicationPreferences = applicationPreferences;
        this.localPlaybackBookmarkService = localPlaybackBookmarkService;

        // Only the factory is validated; the other dependencies are stored as given.
        Validate.notNull(playbackSessionOperationFactory);
        this.playbackOperationFactory = playbackSessionOperationFactory;
        this.networkStateService = networkStateService;
        // The enforcer and throttler are built here from injected services rather than being
        // injected themselves.
        this.policiesEnforcer = new PlaybackPoliciesEnforcer(parentalControlService, networkStateService);
        this.throttler = new Throttler(dateProvider, minimumDelayBetweenPlaybacksInMillis);
    }

    /**
     * Returns the operation right away, possibly before it has started when throttling defers it;
     * results reach the listener only through the callback set below.
     */
    @Override
    public Operation createSession(final Playable parameter, final PlaybackSessionCallback playbackSessionCallback, final CreatePlaybackSessionEventListener listener)
    {
        final CreatePlaybackSessionOperation createPlaybackSessionOperation = playbackOperationFactory.buildCreateSessionOperation(parameter);

        createPlaybackSessionOperation.setCallback(new CreatePlaybackSessionOperationCallback()
        {
            @Override
            public void didFinish(final CreatePlaybackSessionOperationResult operationResult)
            {
                // Only the first error is reported. With a null listener, errors on this path are
                // dropped.
                if (operationResult.hasErrors())
                {
                    if (listener != null)
                    {
                        Error error = operationResult.getErrors().get(0);
                        CreateUpdatePlaybackSessionError playbackSessionError = getCreateUpdatePlaybackSessionError(error);
                        listener.onError(playbackSessionError);
                    }
                }
                else if (!operationResult.isCancelled())
                {
                    final PlaybackSessionImpl playbackSession = operationResult.getPlaybackSession();
                    if (pendingParameter == null)
                    {
                        // The active account is read when creation finishes, not when it was
                        // requested.
                        final TvAccount tvAccount = authenticationService.getActiveTvAccount();
                        if (tvAccount == null)
                        {
                            listener.onError(CreateUpdatePlaybackSessionError.NO_TV_ACCOUNT_FOUND);
                            // The session exists remotely but cannot be used, so it is deleted
                            // through the private path, which passes no listener and does not save
                            // a local bookmark.
                            deleteSession(playbackSession, createPlaybackSessionCallbackFromPlaybackSession(playbackSession));
                        }
                        else
                        {
                            // The session's own bookmark wins if positive; otherwise the local
                            // cache is consulted, and only an executed result overwrites the
                            // session bookmark.
                            localPlaybackBookmarkService.fetchBookmark(playbackSession, new OperationCallback<FetchPlaybackBookmarkOperationResult>()
                            {
                                @Override
                                public void didFinish(FetchPlaybackBookmarkOperationResult operationResult)
                                {
                                    if (operationResult.isExecuted())
                                    {
                                        playbackSession.setBookmark(operationResult.getBookmark());
                                    }
                                    // Account, owner and URL are filled in whether or not the
                                    // bookmark fetch succeeded.
                                    playbackSession.setUserToken(tvAccount.getId());
                                    playbackSession.setOwnerId(environment.getCytetorOwnerId());
                                    playbackSession.setCytetorUrl(environment.getCytetorUrl());
                                    // Only the first policy is enforced; a session with an empty
                                    // policy list is accepted as is.
                                    if (SCRATCHCollectionUtils.isNotEmpty(playbackSession.getPolicies()))
                                    {
                                        boolean isAuthorized = policiesEnforcer.enforce(playbackSession.getPolicies().get(0));
                                        if (isAuthorized)
                                        {
                                            listener.onSuccess(playbackSession);
                                        }
                                        else
                                        {
                                            // The reason is read right after enforce, so it
                                            // describes this check. The rejected session is then
                                            // deleted remotely.
                                            listener.onUnauthorized(policiesEnforcer.getReason());
                                            deleteSession(playbackSession, createPlaybackSessionCallbackFromPlaybackSession(playbackSession));
                                        }
                                    }
                                    else
                                    {
                                        listener.onSuccess(playbackSession);
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        // Replaces the finished session: the old one is deleted, a new create for
                        // the pending playable starts (throttled like any other), and only then is
                        // the pending value cleared.
                        deleteSession(playbackSession, playbackSessionCallback);
                        createSession(pendingParameter, playbackSessionCallback, listener);
                        pendingParameter = null;
                    }
                }
            }
        });

        // Throttle to prevent video sessions from being requested too many times
        final int throttlingDelayInMillis = throttler.getThrottlingDelayInMillisForNewAction();
        if (throttlingDelayInMillis > 0)
        {
            Logger.log("Starting create playback session operation in " + throttlingDelayInMillis + "ms.");
            // The timer comes from the platform implementations, not from the injected
            // timerFactory.
            FibeTimer timerTask = PlatformSpecificImplementations.getInstance().createFibeTimerFactory().createNew();
            timerTask.schedule(new FibeTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    startPlaybackOperation(createPlaybackSessionOperation);
                }
            }, throttlingDelayInMillis);
        }
        else
        {
            startPlaybackOperation(createPlaybackSessionOperation);
        }

        return createPlaybackSessionOperation;
    }

    /**
     * Logs and starts the create operation; it is shared by the immediate path and the timer path
     * so both log the start.
     */
    private void startPlaybackOperation(CreatePlaybackSessionOperation createPlaybackSessionOperation)
    {
        Logger.log("Starting create playback session operation.");
        createPlaybackSessionOperation.start();
    }

    /**
     * Builds a callback that reports a bitrate of 0 and the session's bookmark as read at call
     * time, so it gives the bookmark as it is when the delete asks for it.
     */
    private PlaybackSessionCallback createPlaybackSessionCallbackFromPlaybackSession(final PlaybackSession playbackSession)
    {
        return new PlaybackSessionCallback() {
            @Override
            public int onBitrateRequested() {
                return 0;
            }
            @Override
            public int onBookmarkRequested() {
                return playbackSession.getBookmark();
            }
        };
    }

    /**
     * Every mapped error, offline included, is logged to analytics under VIDEO_PLAYBACK before it
     * is returned.
     */
    private CreateUpdatePlaybackSessionError getCreateUpdatePlaybackSessionError(Error error)
    {
        CreateUpdatePlaybackSessionError playbackSessionError;
        // When the user is offline, report the offline error instead of the returned one.
        if (networkStateService.getCurrentNetworkState().isConnected())
        {
            playbackSessionError = CreateUpdatePlaybackSessionError.valueOf(error);
        }
        else
        {
            playbackSessionError = CreateUpdatePlaybackSessionError.PLAYBACK_OFFLINE;
        }
        FonseAnalyticsLog.error(FonseAnalyticsErrorType.VIDEO_PLAYBACK, playbackSessionError.name());
        return playbackSessionError;
    }

    /**
     * Internal delete used when a freshly created session is discarded: it skips stopping the
     * update manager and saving the bookmark locally, and reports its outcome to no listener.
     */
    private void deleteSession(PlaybackSession playbackSession, PlaybackSessionCallback playbackSessionCallback)
    {
        DeletePlaybackSessionParameter parameter = new DeletePlaybackSessionParameter(
                playbackSession.getTvAccountId(),
                playbackSession.getStreamingId(),
                playbackSessionCallback);
        startDeleteSessionOperation(parameter, null);
    }

    /**
     * Schedules recurring updates through a new manager; the returned operation is whatever the
     * manager's start gives.
     */
    @Override
    public Operation scheduleUpdateSession(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener)
    {
        // Stop any existing manager before creating a new one
        if (null != playbackUpdateManager)
        {
            playbackUpdateManager.stop();
        }
        // The manager gets the same factory, enforcer, timer factory and network service as this
        // class, so its policy checks and timing match one-shot calls.
        playbackUpdateManager = new PlaybackUpdateManager(parameter, listener, playbackOperationFactory, policiesEnforcer, timerFactory, dateProvider, networkStateService, applicationPreferences);
        Logger.log("Starting schedule update playback session operation.");
        return playbackUpdateManager.start();
    }

    /**
     * One-shot update. The listener is optional, and only the first error is mapped and reported.
     */
    @Override
    public Operation updateSession(final UpdatePlaybackSessionParameter parameter, final UpdatePlaybackSessionEventListener listener)
    {
        UpdatePlaybackSessionOperation operation = playbackOperationFactory.buildUpdateSessionOperation(parameter);
        operation.setCallback(new UpdatePlaybackSessionOperationCallback()
        {
            @Override
            public void didFinish(UpdatePlaybackSessionOperationResult operationResult)
            {
                if (listener != null)
                {
                    if (operationResult.hasErrors())
                    {
                        CreateUpdatePlaybackSessionError updatePlaybackSessionError = getCreateUpdatePlaybackSessionError(operationResult.getErrors().get(0));
                        listener.onError(updatePlaybackSessionError);
                    }
                    else
                    {
                        listener.onSuccess();
                    }
                }
            }
        });
        Logger.log("Starting update playback session operation.");
        operation.start();
        return operation;
    }

    /**
     * Bookmark updates take no listener: failures are only logged, and success mirrors the
     * bookmark into local storage.
     */
    @Override
    public Operation updateBookmark(final UpdatePlaybackSessionParameter parameter)
    {
        UpdatePlaybackSessionBookmarkOperation updateBookmarkOperation = playbackOperationFactory.buildUpdatePlaybackSessionBookmarkOperation(parameter);
        updateBookmarkOperation.setCallback(new UpdatePlaybackSessionBookmarkCallback()
        {
            @Override
            public void didFinish(UpdatePlaybackSessionBookmarkOperationResult operationResult)
            {
                if (operationResult.hasErrors())
                {
                    CreateUpdatePlaybackSessionError error = getCreateUpdatePlaybackSessionError(operationResult.getErrors().get(0));
                    Logger.log("An error occur when updating bookmark. Error: " + error);
                }
                else
                {
                    // The session id from the parameter is used as the streaming id key, with the
                    // bookmark taken from the parameter rather than from the server result.
                    localPlaybackBookmarkService.saveBookmark(parameter.getTvAccount(), parameter.getSessionId(), parameter.getBookmark());
                }
            }
        });

        Logger.log("Starting update bookmark operation.");
        updateBookmarkOperation.start();
        return updateBookmarkOperation;
    }

    /**
     * Stops any scheduled updates first so no update runs against a session being deleted.
     */
    @Override
    public Operation deleteSession(DeletePlaybackSessionParameter parameter, final DeletePlaybackSessionEventListener listener)
    {
        if (null != playbackUpdateManager)
        {
            playbackUpdateManager.stop();
        }

        final PlaybackSessionCallback playbackSessionCallback = parameter.getPlaybackSessionCallback();

        // The bookmark is saved locally before the remote delete starts, so it is stored however
        // the delete ends; without a callback nothing is saved.
        if (playbackSessionCallback != null)
        {
            localPlaybackBookmarkService.saveBookmark(parameter.getTvAccountId(), parameter.getStreamingId(), playbackSessionCallback.onBookmarkRequested());
        }
        return startDeleteSessionOperation(parameter, listener);
    }

    /**
     * Shared by both delete paths. The listener may be null, and a cancelled result without errors
     * is not reported.
     */
    private DeletePlaybackSessionOperation startDeleteSessionOperation(DeletePlaybackSessionParameter parameter, final DeletePlaybackSessionEventListener listener)
    {
        DeletePlaybackSessionOperation operation = playbackOperationFactory.buildDeleteSessionOperation(parameter);
        operation.setCallback(new DeletePlaybackSessionOperationCallback()
        {
            @Override
            public void didFinish(DeletePlaybackSessionOperationResult operationResult)
            {
                if (operationResult.hasErrors())
                {
                    if (listener != null)
                    {
                        // Only the first error is mapped, using DeletePlaybackSessionError rather
                        // than the create/update error type.
                        listener.onError(DeletePlaybackSessionError.valueOf(operationResult.getErrors().get(0)));
                    }
                }
                else if (!operationResult.isCancelled() && listener != null)
                {
                    listener.onSuccess();
                }
            }
        });
        Logger.log("Starting delete playback session operation.");
        operation.start();
        return operation;
    }
}
