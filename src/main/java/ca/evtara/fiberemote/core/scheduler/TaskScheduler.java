/*
 * Keeps one pending, timer-backed entry per ScheduledTask in a concurrent map, and creates a fresh
 * SCRATCHTimer from the factory for each run. One-time entries unregister their task when they
 * finish. Recurring entries are removed, cancelled and queued again with the interval read from an
 * integer preference in seconds, so a changed preference applies from the next run. Every entry
 * receives the same background-permission observable when it is built. Unregistering removes and
 * cancels the entry, and this also ends a recurrence, because requeueing only goes ahead while the
 * task still has an entry in the map.
 */
package ca.evtara.fiberemote.core.scheduler;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The scheduler will manage all tasks
 */
public class TaskScheduler implements BackgroundTaskScheduler {

    /**
     * Passed to every pending entry when it is built; setCanRunTasksInBackground pushes new values
     * into it.
     */
    private final SCRATCHObservableImpl<Boolean> canRunTasksInBackgroundObservable = new SCRATCHObservableImpl<Boolean>(true, true);
    /**
     * Holds at most one pending entry per task instance; the registration paths check it to ignore
     * or reject duplicates, and completion callbacks remove or replace entries.
     */
    private final Map<ScheduledTask, PendingScheduledTask> scheduledTasksMap = new ConcurrentHashMap<ScheduledTask, PendingScheduledTask>();
    private final SCRATCHTimer.Factory timerFactory;
    private final ApplicationPreferences applicationPreferences;

    public TaskScheduler(SCRATCHTimer.Factory timerFactory,
                         ApplicationPreferences applicationPreferences) {
        Validate.notNull(timerFactory);
        Validate.notNull(applicationPreferences);
        this.timerFactory = timerFactory;
        this.applicationPreferences = applicationPreferences;
    }

    /**
     * Like @see { registerNewRecurringTask } except it will wait the preference specified time before doing the first run.
     */
    public void registerNewRecurringTaskNoShortFirstRun(ScheduledTask scheduledTask, IntegerApplicationPreferenceKey preferenceKeyInSeconds, boolean taskMustBeRunEvenInBackground) {
        // The preference is read once here for the first delay only; for example, 300 seconds
        // becomes 300000 ms before the first run, and later runs read the preference again.
        long initialDelayInMs = TimeUnit.SECONDS.toMillis(applicationPreferences.getInt(preferenceKeyInSeconds));
        registerNewRecurringTask(scheduledTask, initialDelayInMs, preferenceKeyInSeconds, taskMustBeRunEvenInBackground);
    }

    /**
     * Restart the recurring task
     */
    public void restartRecurringTaskNow(ScheduledTask scheduledTask, long initialDelayInMs, IntegerApplicationPreferenceKey preferenceKeyInSeconds, boolean taskMustBeRunEvenInBackground) {
        // Unregistering must come first, because queueRecurringTask ignores a task that is still
        // in the map, so without this step the restart would do nothing; the old entry is also
        // cancelled here.
        unregisterTask(scheduledTask);
        registerNewRecurringTask(scheduledTask, initialDelayInMs, preferenceKeyInSeconds, taskMustBeRunEvenInBackground);
    }

    /**
     * Register a task that will be run at a specific interval.
     * It will be run immediately, or during the first interval phase. See @see { registerNewRecurringTaskNoShortFirstRun }.
     * If the task must be run even in background, it will happen even if @see {#setCanRunTasksInBackground} is set to false.
     */
    public void registerNewRecurringTask(ScheduledTask scheduledTask, IntegerApplicationPreferenceKey preferenceKeyInSeconds, boolean taskMustBeRunEvenInBackground) {
        // A 1 ms first delay makes the first run happen almost at once; later runs use the
        // preference interval.
        registerNewRecurringTask(scheduledTask, 1, preferenceKeyInSeconds, taskMustBeRunEvenInBackground);
    }

    public void registerNewRecurringTask(ScheduledTask scheduledTask, long initialDelayInMs, IntegerApplicationPreferenceKey preferenceKeyInSeconds, boolean taskMustBeRunEvenInBackground) {
        // isFirstRun is true, so the caller's initial delay is used instead of the preference
        // interval.
        queueRecurringTask(scheduledTask, initialDelayInMs, preferenceKeyInSeconds, taskMustBeRunEvenInBackground, true);
    }

    public void registerNewTask(ScheduledTask scheduledTask, long delayInMs, boolean taskMustBeRunEvenInBackground) {
        // Unlike recurring registration, queueSingleTask treats a second registration of the same
        // task as a validation failure rather than ignoring it.
        queueSingleTask(scheduledTask, delayInMs, taskMustBeRunEvenInBackground);
    }

    private void queueRecurringTask(final ScheduledTask scheduledTask,
                                    long initialDelayInMs,
                                    final IntegerApplicationPreferenceKey preferenceKeyInSeconds,
                                    final boolean taskMustBeRunEvenInBackground,
                                    final boolean isFirstRun) {
        // We only add this task once
        if (!scheduledTasksMap.containsKey(scheduledTask)) {
            // Registering a task that already has an entry skips this whole block, so the existing
            // schedule and delay stay as they are.
            SCRATCHTimer timer = timerFactory.createNew();
            PendingRecurringScheduledTask pendingScheduleTask = new PendingRecurringScheduledTask(timer, scheduledTask, taskMustBeRunEvenInBackground, preferenceKeyInSeconds);
            // If an entry for the same task was put after the containsKey check, put returns it
            // and it is cancelled so that only the new entry's timer runs.
            PendingScheduledTask replacedPendingScheduledTask = scheduledTasksMap.put(scheduledTask, pendingScheduleTask);

            if (replacedPendingScheduledTask != null) {
                replacedPendingScheduledTask.cancel();
            }

            // On a first run this is the caller's initialDelayInMs; on a requeue it is the current
            // preference value in milliseconds.
            long delayInMs = getIntervalMsFromSeconds(initialDelayInMs, pendingScheduleTask.preferenceKeyInSeconds, isFirstRun);

            pendingScheduleTask.start(delayInMs);
        }
    }

    private long getIntervalMsFromSeconds(long initialDelayInMs,
                                          IntegerApplicationPreferenceKey preferenceKeyInSeconds,
                                          boolean isFirstRun) {
        // For example, with isFirstRun false and a preference of 60, the result is 60000 ms and
        // initialDelayInMs is ignored, which is why reQueueRecurringTask passes 0.
        return isFirstRun ? initialDelayInMs : TimeUnit.SECONDS.toMillis(applicationPreferences.getInt(preferenceKeyInSeconds));
    }

    private void reQueueRecurringTask(ScheduledTask scheduledTask,
                                      IntegerApplicationPreferenceKey preferenceKeyInSeconds,
                                      boolean taskMustBeRunEvenInBackground) {
        // The entry must be removed so that queueRecurringTask's containsKey check passes. If
        // unregisterTask already removed it, this returns null and the task is not queued again,
        // which ends the recurrence.
        PendingScheduledTask removedPendingScheduledTask = scheduledTasksMap.remove(scheduledTask);
        boolean unregistered = removedPendingScheduledTask != null;
        if (unregistered) {
            // The finished entry is cancelled before a new entry with its own timer is started.
            removedPendingScheduledTask.cancel();
            queueRecurringTask(scheduledTask, 0, preferenceKeyInSeconds, taskMustBeRunEvenInBackground, false);
        }
    }

    private void queueSingleTask(ScheduledTask scheduledTask, long delayMs, boolean taskMustBeRunEvenInBackground) {
        // A task already present in the map, whether one-time or recurring, fails this validation.
        if (scheduledTasksMap.containsKey(scheduledTask)) {
            Validate.isTrue(false, "Single task already registered. Cannot register twice.");
        }

        SCRATCHTimer timer = timerFactory.createNew();
        PendingScheduledTask pendingScheduledOneTimeTask
                = new PendingScheduledOneTimeTask(timer, scheduledTask, taskMustBeRunEvenInBackground);
        // Any entry displaced by put is cancelled so that only the new timer remains.
        PendingScheduledTask replacedPendingScheduledTask = scheduledTasksMap.put(scheduledTask, pendingScheduledOneTimeTask);

        if (replacedPendingScheduledTask != null) {
            replacedPendingScheduledTask.cancel();
        }

        pendingScheduledOneTimeTask.start(delayMs);
    }

    /**
     * Returns true only when the task had an entry. Removing it also stops a recurring task,
     * because its later completion finds nothing to requeue.
     */
    public boolean unregisterTask(ScheduledTask scheduledTask) {
        PendingScheduledTask removedPendingScheduledTask = scheduledTasksMap.remove(scheduledTask);
        if (removedPendingScheduledTask != null) {
            removedPendingScheduledTask.cancel();
        }
        return removedPendingScheduledTask != null;
    }

    /**
     * Removes the entry but leaves its timer running; returns whether an entry existed.
     */
    private boolean unregisterTaskWithoutCancelling(ScheduledTask scheduledTask) {
        return scheduledTasksMap.remove(scheduledTask) != null;
    }

    @Override
    public void setCanRunTasksInBackground(boolean canRunTasksInBackground) {
        // Forwarded through notifyEventIfChanged to the observable shared by all pending entries.
        canRunTasksInBackgroundObservable.notifyEventIfChanged(canRunTasksInBackground);
    }

    /**
     * Pending entry for a one-shot task; whatever the end status, finishing unregisters the task,
     * which removes and cancels this entry.
     */
    private class PendingScheduledOneTimeTask extends PendingScheduledTask {

        private PendingScheduledOneTimeTask(SCRATCHTimer timer, ScheduledTask scheduledTask, boolean taskMustBeRunEvenInBackground) {
            super(timer, scheduledTask, canRunTasksInBackgroundObservable, taskMustBeRunEvenInBackground);
        }

        @Override
        public void didFinish(ScheduledTask sender, ScheduledTaskResult.Status endStatus) {
            unregisterTask(sender);
        }

    }

    /**
     * Pending entry for a recurring task. It keeps the preference key so each requeue reads the
     * current interval, and it requeues after any end status.
     */
    private class PendingRecurringScheduledTask extends PendingScheduledTask {

        private final IntegerApplicationPreferenceKey preferenceKeyInSeconds;

        private PendingRecurringScheduledTask(SCRATCHTimer timer, ScheduledTask scheduledTask, boolean taskMustBeRunEvenInBackground, IntegerApplicationPreferenceKey preferenceKeyInSeconds) {
            super(timer, scheduledTask, canRunTasksInBackgroundObservable, taskMustBeRunEvenInBackground);
            this.preferenceKeyInSeconds = preferenceKeyInSeconds;
        }

        @Override
        public void didFinish(ScheduledTask sender, ScheduledTaskResult.Status endStatus) {
            // taskMustBeRunEvenInBackground is the flag held by the base class and is passed on
            // unchanged to the next entry.
            reQueueRecurringTask(sender, preferenceKeyInSeconds, taskMustBeRunEvenInBackground);
        }
    }
}
