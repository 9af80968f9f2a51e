/*
 * Computes when to try starting a playable again, and fires the restartPlayable observable at that
 * moment. Each scheduling call first cancels the shared subscription manager and replaces it, so
 * work from the previous call is cancelled before new work starts. The target time is the end of
 * the session's current policy. For a live session without a policy, it is the end of the first
 * schedule item fetched for the channel. A configured random delay is added, and a negative
 * interval falls back to one minute.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackPolicyUtils;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.watchon.device.PlaybackRetryScheduler;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PlaybackRetrySchedulerImpl implements PlaybackRetryScheduler {

    /**
     * One minute in milliseconds, used when the computed interval is negative.
     */
    private static final long RETRY_DELAY_DEFAULT = TimeUnit.MINUTES.toMillis(1);
    private final DateProvider dateProvider;
    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHObservableImpl<SCRATCHNoContent> restartPlayable = new SCRATCHObservableImpl<SCRATCHNoContent>(true);
    private transient SCRATCHTimer retryTimer;
    /**
     * Owns the timer of the latest scheduling call. createNewSubscriptionManager cancels it before
     * replacing it.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final ApplicationPreferences applicationPreferences;

    public PlaybackRetrySchedulerImpl(DateProvider dateProvider, SCRATCHTimer.Factory timerFactory, ApplicationPreferences applicationPreferences) {
        this.dateProvider = dateProvider;
        this.timerFactory = timerFactory;
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public void scheduleRetryStartPlayable(PlaybackSession playbackSession, Playable playable) {
        // Cancelling happens even when playable is null, so a null playable clears pending work
        // without scheduling new work.
        final SCRATCHSubscriptionManager subscriptionManager = createNewSubscriptionManager();

        if (playable != null) {
            PlaybackPolicy currentPlaybackPolicy = null;
            if (playbackSession != null && playbackSession.getPolicies() != null) {
                currentPlaybackPolicy = PlaybackPolicyUtils.getCurrentPolicy(dateProvider.now(), playbackSession.getPolicies());
            }
            // A current policy takes priority over the schedule. With no policy and a non-live
            // session type, nothing is scheduled.
            if (currentPlaybackPolicy != null) {
                scheduleRetryStartPlayableUsingPolicies(currentPlaybackPolicy, subscriptionManager);
            } else if (playable.getPlaybackSessionType().isLivePlaybackSessionType()) {
                scheduleRetryStartPlayableAtTheEndOfScheduleItem(playable, subscriptionManager);
            }
        }
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> restartPlayable() {
        return restartPlayable;
    }

    /**
     * The retry is at the policy's end time. A 10:00-12:00 policy
     * retries at 12:00, plus the random delay.
     */
    private void scheduleRetryStartPlayableUsingPolicies(PlaybackPolicy currentPlaybackPolicy, SCRATCHSubscriptionManager subscriptionManager) {
        long endTime = currentPlaybackPolicy.getEndTime().getTime();
        scheduleRetryStartPlayableAtEndTime(new Date(endTime), true, subscriptionManager);
    }

    private void scheduleRetryStartPlayableAtTheEndOfScheduleItem(Playable playable, final SCRATCHSubscriptionManager subscriptionManager) {
        // Live playables must be EpgChannel instances for this cast to succeed.
        EpgChannel channel = (EpgChannel) playable;
        SCRATCHOperation<List<EpgScheduleItem>> scheduleItemsOperation = channel.createANewFetchEpgScheduleItemOperation(dateProvider.now(), 0);
        subscriptionManager.add(scheduleItemsOperation);
        subscriptionManager.add(scheduleItemsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> scheduleItems) {
                // A failed or empty fetch schedules no retry. Otherwise, the first returned item's
                // end date is the target.
                if (scheduleItems.isSuccess() && SCRATCHCollectionUtils.isNotEmpty(scheduleItems.getSuccessValue())) {
                    final EpgScheduleItem item = scheduleItems.getSuccessValue().get(0);
                    scheduleRetryStartPlayableAtEndTime(item.getEndDate(), true, subscriptionManager);
                }
            }
        }));
        // The operation is started after the finish subscription is added, so the finish event has
        // a listener when it arrives.
        scheduleItemsOperation.start();
    }

    private void scheduleRetryStartPlayableAtEndTime(Date endDate, boolean useRandomDelay, final SCRATCHSubscriptionManager subscriptionManager) {
        // Milliseconds until the end date. The value is negative if the end date has already
        // passed.
        long interval = endDate.getTime() - dateProvider.now().getTime();

        if (useRandomDelay) {
            // For random delay, we add a random value between min and max
            final int randomRangeMin = applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_RETRY_RANDOM_RANGE_MIN_MS);
            final int randomRangeMax = applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_RETRY_RANDOM_RANGE_MAX_MS);

            // nextInt needs a positive bound, hence the max > min check, and the added delay falls
            // in [min, max). Example: min 5000 and max 15000 add between 5000 and 14999 ms; equal
            // or inverted bounds add exactly min.
            interval += (randomRangeMax > randomRangeMin ? new Random().nextInt(randomRangeMax - randomRangeMin) : 0) + randomRangeMin;
        }
        // This check runs after the random delay is added. Example: an end date 2000 ms ago plus a
        // 5000 ms delay gives 3000 ms, so the default is not used.
        if (interval < 0) { // If the interval is in the past, we schedule a delay default
            interval = RETRY_DELAY_DEFAULT;

        }

        retryTimer = timerFactory.createNew();
        retryTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                // Restart is announced first, then the manager for this scheduling call is
                // cancelled.
                restartPlayable.notifyEvent(SCRATCHNoContent.sharedInstance());
                subscriptionManager.cancel();
            }
        }, interval);

        // The timer is added to the current shared manager, which is the one the next scheduling
        // call cancels.
        this.subscriptionManager.add(retryTimer);
    }

    /**
     * Cancels the old manager before swapping in a new one. The returned instance is also stored
     * in the field, so later timers join it.
     */
    private SCRATCHSubscriptionManager createNewSubscriptionManager() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        return subscriptionManager;
    }
}
