/*
 * Keeps a playback session authorized over time. start asks the back end for a session through an
 * operation, and its callback stores the returned policies and picks the one covering the current
 * time, or else the earliest-starting one. That policy is checked with the enforcer, its UI
 * control flags go to the listener, and a timer is armed for its end. When the timer fires or the
 * network state changes, updateSession reuses a stored policy that covers now or asks the back end
 * again. The policies set, the session and the timer are shared by these paths, and stop ends all
 * of them, since nothing in this class clears isStopped.
 */
package ca.evtara.fiberemote.playback.service;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.dateprovider.CompanionSdkDateProvider;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.impl.PlaybackUIControlsConfigurationImpl;
import ca.evtara.fiberemote.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible to the updating the playback session and to validate the given policies
 */
public class PlaybackUpdateManager implements NetworkStateService.NetworkStateChangeListener {

    /**
     * Policies received from the back end that have not yet been validated. Each successful update
     * adds to it and each successful validation removes the validated policy, so the next check
     * looks past it. Membership relies on PlaybackPolicy's equals and hashCode.
     */
    public final Set<PlaybackPolicy> policies = new HashSet<PlaybackPolicy>();
    private final UpdatePlaybackSessionParameter parameter;

    private final UpdatePlaybackSessionEventListener listener;

    private final PlaybackSessionOperationFactory playbackOperationFactory;

    private final PlaybackPoliciesEnforcer policiesEnforcer;

    private final FibeTimer.Factory timerFactory;

    private final CompanionSdkDateProvider dateProvider;
    private final NetworkStateService networkStateService;

    private final UpdatePlaybackSessionOperationCallback updatePlaybackSessionOperationCallback;
    /**
     * Created on the first schedule and reused for later checks; stop cancels and clears it.
     */
    private FibeTimer nextUpdateTimer;

    /**
     * Once set by stop, operation callbacks, timer callbacks and network changes that arrive later
     * do nothing.
     */
    private boolean isStopped = false;
    /**
     * Session from the last successful update, passed to onUnauthorized; null until the first one
     * succeeds.
     */
    private PlaybackSession playbackSession;
    private ApplicationPreferences applicationPreferences;

    public PlaybackUpdateManager(UpdatePlaybackSessionParameter parameter,
                                 UpdatePlaybackSessionEventListener listener,
                                 PlaybackSessionOperationFactory playbackOperationFactory,
                                 PlaybackPoliciesEnforcer policiesEnforcer,
                                 FibeTimer.Factory timerFactory,
                                 CompanionSdkDateProvider dateProvider,
                                 NetworkStateService networkStateService,
                                 ApplicationPreferences applicationPreferences) {
        this.parameter = parameter;
        this.listener = listener;
        this.playbackOperationFactory = playbackOperationFactory;
        this.policiesEnforcer = policiesEnforcer;
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;

        // Works only while not stopped: errors go to the listener, a cancelled operation just
        // stops the manager, and a result is stored and its chosen policy validated.
        updatePlaybackSessionOperationCallback = new UpdatePlaybackSessionOperationCallback() {
            @Override
            public void didFinish(UpdatePlaybackSessionOperationResult operationResult) {
                Logger.log("PlaybackPolicyManager - Operation callback for policy check. isStopped: " + isStopped);
                if (!isStopped) {
                    if (operationResult.hasErrors()) {
                        if (listener != null) {
                            // Only the first error in the result is mapped and reported.
                            listener.onError(CreateUpdatePlaybackSessionError.valueOf(operationResult.getErrors().get(0)));
                            stop();
                        }
                    } else if (operationResult.isCancelled()) {
                        stop();
                    } else {
                        playbackSession = operationResult.getPlaybackSession();
                        policies.addAll(operationResult.getPlaybackSession().getPolicies());

                        // A policy covering now wins. If none does, the earliest-starting stored
                        // policy is used, which may lie in the future. An empty set yields null,
                        // which validatePolicy reports as POLICY_ERROR.
                        PlaybackPolicy policy = retrieveCurrentPolicy();

                        if (policy == null) {
                            policy = getNextPolicy();
                        }

                        validatePolicy(policy);
                        // The control flags come from the same policy that was just validated.
                        evaluateVideoUIControls(policy);
                    }
                }
            }
        };
        // Subscribing here means network changes can trigger updateSession even before start is
        // called; stop removes the subscription.
        this.networkStateService.subscribeForNetWorkStateChange(this);
    }

    /**
     * Copies the eight availability flags of the policy into a new controls configuration for the
     * listener; nothing is sent when the policy or its availabilities are null.
     */
    private void evaluateVideoUIControls(PlaybackPolicy policy) {
        if (policy != null) {
            PlaybackPolicyAvailability availabilities = policy.getAvailabilities();
            if (availabilities != null) {
                PlaybackUIControlsConfigurationImpl playbackUIControlsConfiguration =
                        new PlaybackUIControlsConfigurationImpl();
                playbackUIControlsConfiguration.setRewindEnable(availabilities.isRewind());
                playbackUIControlsConfiguration.setFastForwardEnable(availabilities.isFastForward());
                playbackUIControlsConfiguration.setPauseEnable(availabilities.isPause());
                playbackUIControlsConfiguration.setStartOverEnable(availabilities.isStartOver());
                playbackUIControlsConfiguration.setSkipForwardEnable(availabilities.isSkipForward());
                playbackUIControlsConfiguration.setSkipBackEnable(availabilities.isSkipBack());
                playbackUIControlsConfiguration.setSkipAdvertisementEnable(availabilities.isSkipAdvertisement());
                playbackUIControlsConfiguration.setSeekEnable(availabilities.isSeek());

                if (listener != null) {
                    listener.onNewPlaybackControlsConfiguration(playbackUIControlsConfiguration);
                }
            }
        }
    }

    /**
     * Starts the play back policy manager.<br>
     * This will perfom an update and then retrieve the current policy from the existing policies.<br>
     * This will also schedule the next play back policy check with the correct update based on the
     * received policy.<br>
     *
     * @return
     *            Asynchronous operation, or {@code null} if policy hasn't expired.
     */
    public Operation start() {
        Logger.log("PlaybackPolicyManager - Starting playback policy manager.");
        // Returns the running update operation, or null when a stored policy already covers now or
        // the manager is stopped.
        return updateSession();
    }

    /**
     * Stops the playback policy manager.<br>
     * This cancels the scheduled {@link #nextUpdateTimer} if applicable and unsubscribes from network state changes.<br>
     */
    public void stop() {
        // Set first so that an update callback or timer callback already in flight does nothing
        // once it runs.
        this.isStopped = true;
        if (nextUpdateTimer != null) {
            Logger.log("PlaybackPolicyManager - Canceling scheduled policy check.");
            nextUpdateTimer.cancel();
            nextUpdateTimer = null;
        }
        networkStateService.unsubscribeFromNetworkStateChange(this);
    }

    /**
     * Updates the playback session onto the back-end when no current policy is found among the existing
     * policies.<br>
     * Otherwise this calls {@link #validatePolicy(PlaybackPolicy)} with the current policy.<br>
     */
    private Operation updateSession() {
        // A stored policy that covers now avoids a back-end call; validating it directly also
        // schedules the next check.
        if (!isStopped) {
            PlaybackPolicy currentRetrievedPolicy = retrieveCurrentPolicy();

            if (currentRetrievedPolicy == null) {
                UpdatePlaybackSessionOperation updatePlaybackSessionOperation = playbackOperationFactory.buildUpdateSessionOperation(parameter);
                // The result reaches this manager only through this callback, so it must be set
                // before start.
                updatePlaybackSessionOperation.setCallback(updatePlaybackSessionOperationCallback);
                updatePlaybackSessionOperation.start();
                return updatePlaybackSessionOperation;
            } else {
                validatePolicy(currentRetrievedPolicy);
            }
        }
        return null;
    }

    /**
     * Validates the given {@code policy} using {@link #policiesEnforcer}. If it fails, this calls
     * {@link UpdatePlaybackSessionEventListener#onUnauthorized(PlaybackSession, Reason)} and {@link #stop()}.
     */
    private void validatePolicy(PlaybackPolicy policy) {
        if (policy != null) {
            // On success the listener is told, the next check is scheduled from this policy's end
            // time, and the policy leaves the set. On refusal the enforcer's reason is reported
            // and the manager stops.
            boolean isPlaybackAuthorized = policiesEnforcer.enforce(policy);
            if (isPlaybackAuthorized) {
                listener.onSuccess();
                startPolicyScheduledJob(policy);
                policies.remove(policy);
            } else {
                listener.onUnauthorized(playbackSession, policiesEnforcer.getReason());
                stop();
            }
        } else {
            // A null policy, as from an empty set, is treated as a policy error.
            listener.onUnauthorized(playbackSession, Reason.POLICY_ERROR);
            stop();
        }
    }

    /**
     * Schedules the next policy check based on the end time of the current policy.<br>
     */
    private void startPolicyScheduledJob(PlaybackPolicy policy) {
        if (!isStopped) {
            // Example: end time 10:05:00 and now 10:00:00 give 300000 ms.
            long delay = policy.getEndTime().getTime() - dateProvider.getNow().getTime();

            // A policy that has already ended, or ends exactly now, falls back to the preference
            // value in minutes; a value of 5 gives 300000 ms.
            if (delay <= 0) {
                int fallbackDelay = applicationPreferences.getInt(
                        FonseApplicationPreferenceKeys.PLAYBACK_POLICY_FALLBACK_SCHEDULE_REFRESH_INTERVAL_IN_MINUTES);
                delay = TimeUnit.MINUTES.toMillis(fallbackDelay);
            }

            Logger.log("PlaybackPolicyManager - Scheduling next policy check.");
            if (nextUpdateTimer == null) {
                nextUpdateTimer = timerFactory.createNew();
            }
            // When it fires, updateSession re-checks the stored policies and asks the back end
            // only if none covers the new time.
            nextUpdateTimer.schedule(new FibeTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    updateSession();
                }
            }, delay);
        }
    }

    /**
     * Retrieves the current policy in use within the existing policies.
     *
     * @return
     *      the current {@link PlaybackPolicy} and {@code null} if none is in use.
     */
    private PlaybackPolicy retrieveCurrentPolicy() {
        // Returns the first stored policy whose half-open range [start, end) contains now. For
        // 10:00 to 11:00, 10:00 matches but 11:00 does not. With overlapping policies, which one
        // is found depends on HashSet order.
        PlaybackPolicy retrievedPolicy = null;
        Date now = dateProvider.getNow();

        for (PlaybackPolicy policy : policies) {
            if (now.compareTo(policy.getStartTime()) >= 0 && now.compareTo(policy.getEndTime()) < 0) {
                retrievedPolicy = policy;
                break;
            }
        }

        return retrievedPolicy;
    }

    /**
     * Picks the stored policy with the earliest start time. On equal start times the first one met
     * in iteration order is kept, and an empty set gives null.
     */
    private PlaybackPolicy getNextPolicy() {
        PlaybackPolicy nextPolicy = null;
        for (PlaybackPolicy playbackPolicy : policies) {
            if (nextPolicy == null) {
                nextPolicy = playbackPolicy;
            } else if (playbackPolicy.getStartTime().compareTo(nextPolicy.getStartTime()) < 0) {
                nextPolicy = playbackPolicy;
            }
        }
        return nextPolicy;
    }

    @Override
    public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState) {
        // A change with no previous state is ignored; any other change triggers updateSession,
        // which does nothing after stop.
        if (previousNetworkState != null) {
            updateSession();
        }
    }
}
