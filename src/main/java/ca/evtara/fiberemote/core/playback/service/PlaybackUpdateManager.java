/*
 * Keeps a playback session authorized over time. It fetches a session with time-bounded policies
 * from the backend, enforces the policy in force now, and sets a timer for when that policy ends
 * so the update runs again. start() runs a first update and repeats it when the authentication
 * state changes for the listed reasons. stop() cancels the fetch, the timer and the subscription,
 * and every later update does nothing. The policies list, session, timer and isStopped flag are
 * shared across these steps, and each outcome is reported to the listener.
 */
package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.errorhandling.RetryOnCreateUpdateSessionUnknownErrorHandlingStrategy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackPolicyUtils;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.service.impl.PlaybackUIControlsConfigurationImpl;
import ca.evtara.fiberemote.core.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * As indicated by the name, the job of this class is 
 * to stop or start PlaybackSession at the right moment.
 * <p>
 * The update of the playback will be managed by using policies retrieved from the backend
 * @see #retryDelays
 **/
public class PlaybackUpdateManager
{
    /**
     * The milliseconds delays between each retry when we receive 'unknown error' from the backend
     * <p>
     * The number of elements here dictates how many retry we will do.
     * @see #updateSession(PlaybackPolicy)
     **/
    private static final List<Integer> retryDelays = Arrays.asList(
        (int) TimeUnit.SECONDS.toMillis(5),
        (int) TimeUnit.SECONDS.toMillis(10),
        (int) TimeUnit.SECONDS.toMillis(15),
        (int) TimeUnit.SECONDS.toMillis(25));

    /**
     * Only these authentication update reasons start a fresh session update; other state changes
     * are logged and ignored.
     */
    private static final List<AuthenticationUpdateReason> VALID_UPDATE_REASON_FOR_UPDATE = Arrays.asList(AuthenticationUpdateReason.NETWORK_CHANGED, AuthenticationUpdateReason.ACTIVE_TV_ACCOUNT_MANUALLY_CHANGED, AuthenticationUpdateReason.FIRST_TIME_AUTO_LOGIN);

    private final UpdatePlaybackSessionParameter parameter;

    private final UpdatePlaybackSessionEventListener listener;

    private final PlaybackSessionOperationFactory playbackOperationFactory;

    private final PlaybackPoliciesEnforcer policiesEnforcer;

    private final SCRATCHTimer.Factory timerFactory;

    private final DateProvider dateProvider;

    private final ApplicationPreferences applicationPreferences;

    private final AuthenticationService authenticationService;

    private final SessionConfiguration sessionConfiguration;

    private final PlaybackSessionType playbackSessionType;

    /**
     * Policies from the last fetched session that are not yet enforced; validatePolicy removes
     * each policy it accepts, so the list shrinks as policies expire.
     */
    public final List<PlaybackPolicy> policies = new ArrayList<PlaybackPolicy>();

    /**
     * Session from the last successful fetch; null before one, so a missing-location failure on
     * the first fetch reports a null session.
     */
    private PlaybackSession playbackSession;

    /**
     * Pending check at the end of the current policy; replaced whenever a new one is scheduled and
     * cancelled by stop().
     */
    private SCRATCHTimer nextUpdateTimer;

    /**
     * Holds the authentication subscription so that stop() can cancel it.
     */
    private final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();

    /**
     * Backend fetch in progress; cleared when it finishes or on stop, and cancelled before a new
     * fetch starts.
     */
    private UpdatePlaybackSessionOperation updatePlaybackSessionOperation;

    /**
     * Once set it is never reset: updateSession returns early, no timer is scheduled, and a fetch
     * that finishes afterwards reports onCancelled instead of its result.
     */
    private boolean isStopped = false;
    
    private Logger logger = LoggerFactory.withName(this).build();

    public PlaybackUpdateManager(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener, PlaybackSessionOperationFactory playbackOperationFactory, PlaybackPoliciesEnforcer policiesEnforcer,
                                 SCRATCHTimer.Factory timerFactory, DateProvider dateProvider, ApplicationPreferences applicationPreferences, AuthenticationService authenticationService, SessionConfiguration sessionConfiguration,
                                 PlaybackSessionType playbackSessionType)
    {
        Validate.notNull(parameter);
        Validate.notNull(listener);
        Validate.notNull(playbackOperationFactory);
        Validate.notNull(policiesEnforcer);
        Validate.notNull(timerFactory);
        Validate.notNull(dateProvider);
        Validate.notNull(applicationPreferences);
        Validate.notNull(authenticationService);
        Validate.notNull(sessionConfiguration);
        Validate.notNull(playbackSessionType);
        this.parameter = parameter;
        this.listener = listener;
        this.playbackOperationFactory = playbackOperationFactory;
        this.policiesEnforcer = policiesEnforcer;
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;
        this.applicationPreferences = applicationPreferences;
        this.authenticationService = authenticationService;
        this.sessionConfiguration = sessionConfiguration;
        this.playbackSessionType = playbackSessionType;
    }

    /**
     * Builds a controls configuration and always sends it to the listener; with a null policy or
     * no availabilities it is sent with its default values. For CHANNEL sessions, pause also needs
     * LIVE_PAUSE, skips need LIVE_SKIP, and seek is never enabled whatever the policy allows. For
     * other session types each control follows the policy flag alone.
     */
    private void evaluateVideoUIControls(PlaybackPolicy policy)
    {
        PlaybackUIControlsConfigurationImpl configuration = new PlaybackUIControlsConfigurationImpl();
        if (policy != null)
        {
            PlaybackPolicyAvailability playbackPolicyAvailabilities = policy.getAvailabilities();
            if (playbackPolicyAvailabilities != null)
            {
                configuration.setRewindEnabled(playbackPolicyAvailabilities.isRewind());
                configuration.setFastForwardEnabled(playbackPolicyAvailabilities.isFastForward());
                configuration.setPauseEnabled(playbackPolicyAvailabilities.isPause() && (playbackSessionType != PlaybackSessionType.CHANNEL || sessionConfiguration.isFeatureEnabled(Feature.LIVE_PAUSE)));
                configuration.setStartOverEnabled(playbackPolicyAvailabilities.isStartOver());
                final boolean isLiveSkipAllowed = sessionConfiguration.isFeatureEnabled(Feature.LIVE_SKIP);
                configuration.setSkipForwardEnabled(playbackPolicyAvailabilities.isSkipForward() && (playbackSessionType != PlaybackSessionType.CHANNEL || isLiveSkipAllowed));
                configuration.setSkipBackEnabled(playbackPolicyAvailabilities.isSkipBack() && (playbackSessionType != PlaybackSessionType.CHANNEL || isLiveSkipAllowed));
                configuration.setSkipAdvertisementEnabled(playbackPolicyAvailabilities.isSkipAdvertisement());
                configuration.setSeekEnabled(playbackPolicyAvailabilities.isSeek() && playbackSessionType != PlaybackSessionType.CHANNEL);
            }
            // Skip amounts come from preferences and are set for any non-null policy, even one
            // without availabilities.
            configuration.setSkipBackValueInSeconds(applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_SKIP_BACK_VALUE_IN_SECONDS));
            configuration.setSkipForwardValueInSeconds(applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_SKIP_FORWARD_VALUE_IN_SECONDS));
        }
        listener.onNewPlaybackControlsConfiguration(configuration);
    }

    /**
     * Start the update manager. You will be notified of the current state with events listener.
     * <p>
     * When events are triggered, they will give either a success or a failure when evaluating
     * if you can play.
     **/
    public void start()
    {
        logger.i("PlaybackUpdateManager - Starting playback policy manager.");
        // Initial update with no previous policy, so it can never report a new player config.
        updateSession(null);
        cancelableManager.add(authenticationService.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState eventData)
            {
                logger.i("currentAuthenticationState updated:" + eventData);
                // Passes no previous policy, so an update started here never announces a new
                // player config.
                if (VALID_UPDATE_REASON_FOR_UPDATE.contains(eventData.getUpdateReason()))
                {
                    updateSession(null);
                }
            }
        }));
    }

    /**
     * Stop the update manager. This will cancel previous planned update.
     * <p>
     * This can be called directly from your player if you want to stop the update of your playback.
     **/
    public void stop()
    {
        // Set before cancelling, so a fetch callback or timer that still runs sees the manager as
        // stopped.
        isStopped = true;

        SCRATCHCancelableManager.safeCancel(updatePlaybackSessionOperation);
        updatePlaybackSessionOperation = null;
        if (nextUpdateTimer != null)
        {
            logger.i("PlaybackUpdateManager - Canceling scheduled policy check.");
        }
        SCRATCHCancelableManager.safeCancel(nextUpdateTimer);
        nextUpdateTimer = null;

        // Drops the authentication subscription, so state changes no longer start updates.
        this.cancelableManager.cancelAll();
    }

    /**
     * previousPolicy is the policy whose timer fired, or null for updates from start() and
     * authentication changes; it only decides whether a new player config is announced. If a
     * stored policy covers now, it is enforced locally; otherwise the session is fetched again.
     */
    private void updateSession(final PlaybackPolicy previousPolicy)
    {
        logger.i("updateSession");
        if (isStopped)
            return;
        // onStart fires on every update that is not stopped, whether or not a fetch follows.
        listener.onStart();
        PlaybackPolicy currentPolicy = getCurrentPolicy();
        if (currentPolicy != null)
        {
            validatePolicy(previousPolicy, currentPolicy);
        }
        else
        {
            // Cancel the previous operation if it's still running.
            SCRATCHCancelableManager.safeCancel(updatePlaybackSessionOperation);
            updatePlaybackSessionOperation = playbackOperationFactory.buildUpdateSessionOperation(parameter);
            // The retry count is the number of delays, four here, waiting 5, 10, 15, then 25
            // seconds.
            RetryOnCreateUpdateSessionUnknownErrorHandlingStrategy errorHandlingStrategy = new RetryOnCreateUpdateSessionUnknownErrorHandlingStrategy(retryDelays.size(), timerFactory);
            errorHandlingStrategy.setTimeToWaitBeforeRetriesInMs(retryDelays);
            updatePlaybackSessionOperation.setErrorHandlingStrategy(errorHandlingStrategy);
            updatePlaybackSessionOperation.setCallback(new UpdatePlaybackSessionOperationCallback()
            {
                @Override
                public void didFinish(UpdatePlaybackSessionOperationResult operationResult)
                {
                    // Cleared first so that a later stop() does not cancel an operation that has
                    // already finished.
                    updatePlaybackSessionOperation = null;
                    logger.i("PlaybackUpdateManager - Operation callback for policy check. isStopped: " + isStopped);
                    if (isStopped)
                    {
                        listener.onCancelled();
                        return;
                    }
                    else if (operationResult.hasErrors())
                    {
                        List<ca.evtara.fiberemote.core.Error> errors = operationResult.getErrors();
                        // Only the first error decides the outcome: a missing location is reported
                        // as unauthorized with MISSING_LOCATION and anything else as an error, and
                        // updates stop in both cases.
                        CreateUpdatePlaybackSessionError playbackSessionError = CreateUpdatePlaybackSessionError.valueOf(errors.get(0));
                        if (playbackSessionError == CreateUpdatePlaybackSessionError.PLAYBACK_MISSING_LOCATION)
                            listener.onUnauthorized(playbackSession, Reason.MISSING_LOCATION);
                        else
                            listener.onError(playbackSessionError);
                        stop();
                    }
                    else if (!operationResult.isCancelled())
                    {
                        // The fetched session's policies replace the whole list.
                        playbackSession = operationResult.getPlaybackSession();
                        policies.clear();
                        policies.addAll(playbackSession.getPolicies());
                        PlaybackPolicy currentPolicy = getCurrentPolicy();
                        if (currentPolicy == null)
                        {
                            // When no fetched policy covers now, the one with the earliest start
                            // time is used; with an empty list this is null and validatePolicy
                            // reports POLICY_ERROR.
                            currentPolicy = getNextPolicy();
                        }
                        validatePolicy(previousPolicy, currentPolicy);

                        // Controls are sent after validation even if validation denied playback
                        // and stopped the manager.
                        evaluateVideoUIControls(currentPolicy);
                    }
                }
            });
            logger.i("updateSession, currentPolicy is null, starting updatePlaybackSessionOperation");
            updatePlaybackSessionOperation.start();
        }
    }

    /**
     * A null policy counts as a policy error. An accepted policy gets a timer at its end time and
     * is removed from the list, so the next update looks for a later policy or fetches again.
     */
    private void validatePolicy(PlaybackPolicy previousPolicy, PlaybackPolicy currentPolicy)
    {
        logger.i("validatePolicy");
        logger.i("validatePolicy, previousPolicy:" + previousPolicy);
        logger.i("validatePolicy, currentPolicy:" + currentPolicy);
        if (currentPolicy != null)
        {
            final boolean canPlayAfterPoliciesCheck = policiesEnforcer.enforceForPlayback(currentPolicy);
            if (canPlayAfterPoliciesCheck)
            {
                listener.onSuccess();
                startPolicyScheduledJob(currentPolicy);
                // Removed so the policy that just expired can't be picked again when its timer
                // fires.
                policies.remove(currentPolicy);

                if (previousPolicy != null)
                {
                    // A new player config is sent when the expired policy marked end of media or
                    // when the media id changed. For example, ids "A" then "B" send the current
                    // config, while "A" then "A" without end of media send nothing.
                    final boolean isEndOfMedia = previousPolicy.isEndOfMedia();
                    String previousPolicyCytetorMediaId = previousPolicy.getPlayerConfig().getCytetorMediaId();
                    String currentPolicyCytetorMediaId = currentPolicy.getPlayerConfig().getCytetorMediaId();
                    final boolean isNewMedia = !previousPolicyCytetorMediaId.equals(currentPolicyCytetorMediaId);
                    if (isEndOfMedia || isNewMedia)
                    {
                        logger.i("onMediaInfo, isEndOfMedia:" + isEndOfMedia + ", isNewMedia:" + isNewMedia);
                        listener.onNewPlayerConfig(currentPolicy.getPlayerConfig());
                    }
                }
            }
            else
            {
                // The enforcer's reason is read right after its check, so it explains this
                // policy's denial.
                listener.onUnauthorized(playbackSession, policiesEnforcer.getReason());
                stop();
            }
        }
        else
        {
            listener.onUnauthorized(playbackSession, Reason.POLICY_ERROR);
            stop();
        }
    }

    /**
     * Nothing is scheduled once stopped.
     */
    private void startPolicyScheduledJob(final PlaybackPolicy currentPolicy)
    {
        if (!isStopped)
        {
            // Delay until the policy ends; for example, an end time 10 minutes from now gives
            // 600000 ms.
            long nextUpdateInMillis = currentPolicy.getEndTime().getTime() - dateProvider.now().getTime();
            // An end time at or before now uses the fallback interval from preferences; a value of
            // 15 gives 900000 ms.
            if (nextUpdateInMillis <= 0)
            {
                logger.i("PlaybackUpdateManager - using fallback refresh interval");
                int fallbackInMinutes = applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_POLICY_FALLBACK_SCHEDULE_REFRESH_INTERVAL_IN_MINUTES);
                nextUpdateInMillis = TimeUnit.MINUTES.toMillis(fallbackInMinutes);
            }
            logger.i("PlaybackUpdateManager - Scheduling next policy check in %.2f minutes.", (nextUpdateInMillis / 1000.0 / 60.0));

            // The previous timer is cancelled so that only one check is ever pending.
            SCRATCHCancelableManager.safeCancel(nextUpdateTimer);
            nextUpdateTimer = timerFactory.createNew();
            // The timer carries the policy that was current, so the next update can compare its
            // media id.
            nextUpdateTimer.schedule(new PolicySCRATCHTimerCallback(currentPolicy), nextUpdateInMillis);
        }
    }

    /**
     * Which policy covers the given time is decided by PlaybackPolicyUtils.
     */
    private PlaybackPolicy getCurrentPolicy()
    {
        Date now = dateProvider.now();
        PlaybackPolicy currentPolicy = PlaybackPolicyUtils.getCurrentPolicy(now, policies);
        logPolicy(SCRATCHLogLevel.INFO, "getCurrentPolicy()", currentPolicy);
        logger.i("policies:" + policies.size());
        return currentPolicy;
    }

    /**
     * Linear scan for the earliest start time; on ties the first policy in list order wins, and an
     * empty list gives null.
     */
    private PlaybackPolicy getNextPolicy()
    {
        PlaybackPolicy nextPolicy = null;
        for (PlaybackPolicy policy : policies)
        {
            if (nextPolicy == null)
            {
                nextPolicy = policy;
            }
            else if (policy.getStartTime().compareTo(nextPolicy.getStartTime()) < 0)
            {
                nextPolicy = policy;
            }
        }
        logPolicy(SCRATCHLogLevel.INFO, "getNextPolicy()", nextPolicy);
        return nextPolicy;
    }

    private void logPolicy(SCRATCHLogLevel level, String message, PlaybackPolicy nextPolicy)
    {
        logger.log(level, "PlaybackUpdateManager - " + message + ": " + nextPolicy);
    }

    /**
     * When it fires, the update runs again with the expiring policy as the previous policy.
     */
    private class PolicySCRATCHTimerCallback implements SCRATCHTimerCallback
    {
        private final PlaybackPolicy previousPolicy;

        public PolicySCRATCHTimerCallback(PlaybackPolicy previousPolicy)
        {
            this.previousPolicy = previousPolicy;
        }

        @Override
        public void onTimeCompletion()
        {
            updateSession(previousPolicy);
        }
    }
}
