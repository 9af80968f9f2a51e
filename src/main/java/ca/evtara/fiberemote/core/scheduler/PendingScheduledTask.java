/*
 * Wraps a ScheduledTask so it runs after a timer delay and, unless marked to run even in the
 * background, waits while background running is disallowed. start arms the timer; onTimeCompletion
 * either runs the task with this object as its callback or marks it delayed, and a later true from
 * the observable runs the delayed task once. cancel stops the timer, the task and the
 * subscription. Subclasses supply didFinish.
 */
package ca.evtara.fiberemote.core.scheduler;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

abstract class PendingScheduledTask implements ScheduledTaskCallback, SCRATCHCancelable, SCRATCHTimerCallback {

    private final SCRATCHTimer timer;
    private final ScheduledTask scheduledTask;
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    final boolean taskMustBeRunEvenInBackground;
    /**
     * Starts true, so the task runs on time unless the observable reports false first.
     */
    private boolean canRunTasksInBackground = true;
    private boolean hasBeenDelayed = false;

    PendingScheduledTask(SCRATCHTimer timer, ScheduledTask scheduledTask, SCRATCHObservable<Boolean> canRunTasksInBackgroundObservable, boolean taskMustBeRunEvenInBackground) {
        this.timer = timer;
        this.scheduledTask = scheduledTask;
        this.taskMustBeRunEvenInBackground = taskMustBeRunEvenInBackground;

        // Tasks that must always run never subscribe, so the flag stays true for them.
        if (!taskMustBeRunEvenInBackground) {
            subscriptionManager.add(canRunTasksInBackgroundObservable.subscribe(new SCRATCHObservable.Callback<Boolean>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean canRunTasksInBackgroundBoolean) {
                    canRunTasksInBackground = canRunTasksInBackgroundBoolean;
                    if (canRunTasksInBackground) {
                        runTaskIfItHasBeenDelayed();
                    }
                }
            }));
        }
    }

    @Override
    public void didStart(ScheduledTask sender) {
        // Nothing
    }

    public void start(long delayInMs) {
        timer.schedule(this, delayInMs);
    }

    @Override
    public void onTimeCompletion() {
        if (!canRunTasksInBackground && !taskMustBeRunEvenInBackground) {
            // The task is not dropped; it waits until the observable reports true.
            hasBeenDelayed = true;
        } else {
            runTask();
        }
    }

    private void runTask() {
        // The callback is set right before execute so didStart and didFinish reach this object.
        scheduledTask.setScheduledTaskCallback(this);
        scheduledTask.execute();
    }

    private void runTaskIfItHasBeenDelayed() {
        if (hasBeenDelayed) {
            hasBeenDelayed = false;
            runTask();
        }
    }

    @Override
    public void cancel() {
        timer.cancel();
        scheduledTask.cancel();
        subscriptionManager.cancel();
    }

}
