package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This timer will continue the "recurring cycle" until a call is made to cancel.  At which
 * point all pending scheduled timers will be cancelled too.
 * <p/>
 * <h2>Simple use of class</h2>
 * Start the recurring timers with {@link #schedule(SCRATCHTimerCallback, long)}. Then when the recurring
 * operation is no longer needed simply call the {@link #cancel()}.
 * <p/>
 * <h2>Advanced use of class</h2>
 * The method {@link #cleanup()} cancels the pending timer without marking this timer as cancelled.
 * <p/>
 * <h2>Warning.</h2>
 * If you make a second schedule call on the same instance then
 * a {@link java.lang.RuntimeException} will  be thrown.
 */
public class SCRATCHRecurringTimer implements SCRATCHTimer {
    private SCRATCHTimerCallback callback;
    private long delayMs;
    /**
     * isStarted makes schedule one-time only; isCancelled stops the cycle for good.
     */
    private final AtomicBoolean isStarted = new AtomicBoolean();
    private final AtomicBoolean isCancelled = new AtomicBoolean();
    private final AtomicReference<SCRATCHTimer> currentTimerRef = new AtomicReference<SCRATCHTimer>();
    private final Factory timerFactory;

    /**
     * Constructs the class with the factory used to create each timer.
     *
     * @param timerFactory Factory use to create timer via the providing method
     */
    public SCRATCHRecurringTimer(Factory timerFactory) {
        Validate.notNull(timerFactory);

        this.timerFactory = timerFactory;
    }

    /**
     * Constructs the timer using the timer factory of the configuration.
     */
    public SCRATCHRecurringTimer() {
        this(SCRATCHConfiguration.timerFactory());
    }

    @Override
    public void schedule(SCRATCHTimerCallback callback, long delayMs) {
        Validate.notNull(callback);
        Validate.isTrue(delayMs >= 0);

        // Only the first call succeeds. Later calls throw, even after cancel or cleanup.
        if (!isStarted.compareAndSet(false, true)) {
            throw new RuntimeException("Cannot start timer twice. Hint: timer interval is " + delayMs + "ms");
        }
        this.callback = callback;
        this.delayMs = delayMs;
        startTimer();
    }


    /**
     * Each cycle uses a new one-shot timer from the factory. The next timer starts after the
     * callback returns, so the period is the delay plus the callback's run time.
     */
    private void startTimer() {
        SCRATCHTimer newTimer = timerFactory.createNew();
        SCRATCHTimer oldTimer = currentTimerRef.getAndSet(newTimer);

        // At most one child timer may be pending at a time. The completion path clears the
        // reference before restarting.
        Validate.isTrue(oldTimer == null);
        newTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                // A cancel that arrives while a timer is pending skips the user callback and ends
                // the cycle.
                if (isCancelled.get()) {
                    cleanup();
                } else {
                    SCRATCHRecurringTimer.this.callback.onTimeCompletion();
                    // Must be cleared before startTimer, or the check that only one timer is
                    // pending fails.
                    SCRATCHRecurringTimer.this.currentTimerRef.set(null);
                    startTimer();
                }
            }
        }, delayMs);

        // Checked again after scheduling, because a cancel that ran before the reference was set
        // would miss this new timer.
        if (isCancelled.get()) {
            cleanup();
        }
    }

    @Override
    public void cancel() {
        // The flag is set before cleanup, so a completion racing with this call sees it and does
        // not restart.
        isCancelled.set(true);
        cleanup();
    }

    /**
     * Cancels the pending timer but keeps all the members and settings of this class intact.
     */
    public void cleanup() {
        // Does not set isCancelled. The cycle still stops, because restarting only happens from a
        // completed timer, and schedule cannot be called again.
        SCRATCHCancelableManager.safeCancel(currentTimerRef.getAndSet(null));
    }

}
