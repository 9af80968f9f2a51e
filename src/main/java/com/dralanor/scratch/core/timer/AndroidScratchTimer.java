package com.dralanor.scratch.core.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Simple implement of a {@link SCRATCHTimer} for Android.
 * <p/>
 * Basically it just wraps a java.util.Timer
 */
public class AndroidScratchTimer implements SCRATCHTimer {
    public static class Factory implements SCRATCHTimer.Factory {
        @Override
        public SCRATCHTimer createNew() {
            return new AndroidScratchTimer(this);
        }

        /**
         * Synchronized on the factory, so callbacks of all timers made by one factory run one at a
         * time.
         */
        public synchronized void onTimerCompleted(SCRATCHTimerCallback callback) {
            callback.onTimeCompletion();
        }
    }

    private AtomicReference<Timer> timer;
    private SCRATCHTimerCallback callback;
    private Factory factory;

    public AndroidScratchTimer(Factory factory) {
        this.factory = factory;
        this.timer = new AtomicReference<Timer>();
    }

    @Override
    public synchronized void schedule(final SCRATCHTimerCallback callback, long delay) {
        // Drops any pending task, so only the latest schedule can fire.
        cancel();

        this.callback = callback;

        // A daemon thread, so a pending timer does not keep the process alive. It is named with
        // the delay, for example "AndroidScratchTimer_delay_500".
        final Timer newTimer = new Timer(AndroidScratchTimer.class.getSimpleName() + "_delay_" + delay, true);
        // The task calls the captured parameter rather than the field. Clearing the field in
        // cancel() does not stop it; only cancelling the Timer does.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                factory.onTimerCompleted(callback);

                // Do not use cancel() method, it would also clear the callback. Only this task's
                // own timer is let go: a timer scheduled meanwhile (by the callback itself, or by
                // another thread) keeps its task.
                timer.compareAndSet(newTimer, null);
                cleanupTimerResources(newTimer);
            }
        };

        // Swapped atomically, so a timer set concurrently by another call is still cancelled.
        Timer oldTimer = this.timer.getAndSet(newTimer);

        cleanupTimerResources(oldTimer);
        newTimer.schedule(task, delay);
    }

    @Override
    public synchronized void cancel() {
        Timer localTimerCopy = timer.getAndSet(null);
        this.callback = null;

        cleanupTimerResources(localTimerCopy);
    }

    private void cleanupTimerResources(Timer theTimer) {
        if (theTimer != null) {
            theTimer.cancel();
            // purge drops the cancelled tasks from the Timer's queue.
            theTimer.purge();
        }
    }
}
