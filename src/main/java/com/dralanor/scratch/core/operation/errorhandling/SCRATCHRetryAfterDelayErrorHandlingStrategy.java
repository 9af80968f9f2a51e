/*
 * Builds retry outcomes with growing delays for a failed operation. Each generateOutcome call uses
 * up one retry and takes the next delay from a list. If the count drops below zero, or
 * shouldRetryForErrors declines, it returns an outcome that dispatches the errors instead.
 * Otherwise it builds a RetryAfterDelayOutcome, which on retry notifies the strategy's listeners
 * and then restarts the restartable either at once or when a timer fires. Both counters live on
 * the strategy and are never reset, so they accumulate across every call on one instance.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Default error handling strategy implementation.
 * Retries x times with a delay between the retries
 *
 */
public class SCRATCHRetryAfterDelayErrorHandlingStrategy extends SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {

    /**
     * 5000 ms, the base unit for the default delay list.
     */
    protected static final int DEFAULT_RETRY_DELAY_MS = (int) TimeUnit.SECONDS.toMillis(5);

    /**
     * Retries still allowed; Integer.MAX_VALUE means unlimited and is never decremented. The
     * initial 1 is always overwritten by the constructor.
     */
    private int remainingRetryCount = 1;
    private List<Integer> timeToWaitBeforeRetriesInMs = new ArrayList<>();
    /**
     * Index of the next delay to use, advanced on every generateOutcome call, including calls that
     * end in no retry.
     */
    private int currentRetryCount = 0;

    protected final SCRATCHTimer.Factory timerFactory;

    public SCRATCHRetryAfterDelayErrorHandlingStrategy(int maxRetryCount, SCRATCHTimer.Factory timerFactory) {
        this.remainingRetryCount = maxRetryCount;
        this.timerFactory = timerFactory;
        prepareIncrementalDelayBeforeRetries();
    }

    /**
     * Default delays are 5000, 10000, 20000, 30000 and 60000 ms.
     */
    private void prepareIncrementalDelayBeforeRetries(){
        timeToWaitBeforeRetriesInMs.clear();
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 2);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 4);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 6);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 12);
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors) {
        // Example with maxRetryCount 2: the first call leaves 1 and retries after 5000 ms, the
        // second leaves 0 and retries after 10000 ms, and the third leaves -1 and dispatches the
        // errors.
        if (this.remainingRetryCount != Integer.MAX_VALUE) {
            this.remainingRetryCount--;
        }

        // The delay is fetched before the limit check, so the index advances even when no retry
        // follows.
        int currentRetryDelayInMs = getNextRetryDelayInMs();

        if (maximumRetryLimitReached() || !shouldRetryForErrors(errors)) {
            // we should not retry
            return new SCRATCHDispatchErrorsOutcome(restartable, errors, this);
        } else {
            // we should retry execution
            return createOutcome(restartable, errors, this, timerFactory, currentRetryDelayInMs);
        }
    }

    protected Outcome createOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int currentRetryDelayInMs) {
        return new RetryAfterDelayOutcome(restartable, errors, this, timerFactory, currentRetryDelayInMs);
    }

    /**
     * The check is strictly below zero, so maxRetryCount 0 still ends in no retry on the first
     * call, because that call decrements the count to -1.
     */
    private boolean maximumRetryLimitReached() {
        return this.remainingRetryCount != Integer.MAX_VALUE && this.remainingRetryCount < 0;
    }

    /**
     * The list is stored as given and must not be empty, since getNextRetryDelayInMs would then
     * read index -1.
     */
    public void setTimeToWaitBeforeRetriesInMs(List<Integer> timeToWaitBeforeRetriesInMs) {
        this.timeToWaitBeforeRetriesInMs = timeToWaitBeforeRetriesInMs;
    }

    protected boolean shouldRetryForErrors(List<SCRATCHOperationError> errors) {
        return true;
    }

    /** Returns the next retry delay in ms. */
    protected int getNextRetryDelayInMs() {
        int retryIndex = this.currentRetryCount;
        // Past the end of the list the last delay repeats: with the defaults, the sixth and later
        // calls all get 60000 ms.
        if (retryIndex >= this.timeToWaitBeforeRetriesInMs.size()) {
            retryIndex = this.timeToWaitBeforeRetriesInMs.size() - 1;
        }

        this.currentRetryCount++;
        return this.timeToWaitBeforeRetriesInMs.get(retryIndex);
    }

    public static class RetryAfterDelayOutcome extends Outcome {

        private SCRATCHTimer delayedRetryTimer;
        private final SCRATCHTimer.Factory timerFactory;
        private final long timeToWaitBeforeRetryInMs;

        public RetryAfterDelayOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int timeToWaitBeforeRetryInMs) {
            super(restartable, errors, retryListener);
            setShouldRetryExecution(true);
            this.timerFactory = timerFactory;
            this.timeToWaitBeforeRetryInMs = timeToWaitBeforeRetryInMs;
        }

        /** {@inheritDoc} */
        @Override
        public void retry() {
            // The parent notifies the retry listener at most once per outcome, guarded by
            // errorsNotified, even when retry runs again from the timer.
            super.retry();

            // A zero delay or a null factory skips the timer and restarts immediately.
            if (this.timeToWaitBeforeRetryInMs == 0 || this.timerFactory == null) {
                // no delay between retries or timer factory isn't set
                restart();
            } else {
                // Each outcome has at most one pending timer.
                Validate.isTrue(delayedRetryTimer == null, "DelayedRetryTimer should be null");
                delayedRetryTimer = timerFactory.createNew();

                delayedRetryTimer.schedule(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        // When shouldDelayExecution is true, the field is cleared so that the
                        // Validate check passes, and retry schedules another full delay. Otherwise
                        // restart cancels the subscriptions, including this timer, and restarts at
                        // most once.
                        if (RetryAfterDelayOutcome.this.shouldDelayExecution()) {
                            delayedRetryTimer = null;
                            RetryAfterDelayOutcome.this.retry();
                        } else {
                            RetryAfterDelayOutcome.this.restart();
                        }
                    }
                }, this.timeToWaitBeforeRetryInMs);

                // Registering the timer lets cancel() and restart() stop a pending delay.
                subscriptionManager.add(delayedRetryTimer);
            }
        }

        protected void pauseTimer() {
            // This cancels the pending timer but leaves the field set, so the connectivity
            // subclass resumes through restart rather than through retry.
            SCRATCHCancelableManager.safeCancel(delayedRetryTimer);
        }

        // override this method to retry again instead of restarting when the delay timer expires
        protected boolean shouldDelayExecution() {
            return false;
        }
    }
}
