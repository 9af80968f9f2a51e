/*
 * Retries a failed Operation after a growing delay, up to a retry limit. Each generateOutcome call
 * spends one retry and advances the delay schedule. It then returns either a
 * RetryAfterDelayOutcome, which restarts the operation after its delay when retried, or a
 * DispatchErrorsOutcome once the limit is passed or shouldRetryForErrors refuses. The counters
 * live on the strategy, so one instance counts failures across every outcome it produces.
 * Integer.MAX_VALUE as the limit means no limit.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RetryAfterDelayErrorHandlingStrategy extends AbstractErrorHandlingStrategy implements ErrorHandlingStrategy {

    /**
     * 5000 ms, the base unit that the delay schedule multiplies.
     */
    protected static final int DEFAULT_RETRY_DELAY_MS = (int) TimeUnit.SECONDS.toMillis(5);

    /**
     * Decremented once per failure; a retry is allowed while it is still zero or more after the
     * decrement.
     */
    private int remainingRetryCount = 1;
    /**
     * Delays in ms indexed by retry number: 5000, 10000, 20000, 30000, 60000. Retries past the
     * fifth reuse the last entry.
     */
    private List<Integer> timeToWaitBeforeRetriesInMs = new ArrayList<>();
    /**
     * Index into the delay schedule; it grows on every getNextRetryDelayInMs call, even when no
     * retry follows.
     */
    private int currentRetryCount = 0;
    protected final FibeTimer.Factory timerFactory;

    public RetryAfterDelayErrorHandlingStrategy(int maxRetryCount, FibeTimer.Factory timerFactory) {
        remainingRetryCount = maxRetryCount;
        this.timerFactory = timerFactory;
        prepareIncrementalDelayBeforeRetries();
    }

    /**
     * Clearing first keeps the schedule at exactly five entries if this is ever run again.
     */
    private void prepareIncrementalDelayBeforeRetries() {
        timeToWaitBeforeRetriesInMs.clear();
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 2);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 4);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 6);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 12);
    }

    @Override
    public ErrorHandlingStrategy.Outcome generateOutcome(Operation operation, List<Error> errors) {
        // MAX_VALUE is never decremented, so it stays the marker for unlimited retries.
        if (remainingRetryCount != Integer.MAX_VALUE) {
            remainingRetryCount--;
        }
        // The delay is taken before the limit check, so the schedule advances even on failures
        // that end up dispatched.
        int currentRetryDelayInMs = getNextRetryDelayInMs();
        if (!maximumRetryLimitReached() && shouldRetryForErrors(errors)) {
            return new RetryAfterDelayOutcome(operation, errors, this, timerFactory, currentRetryDelayInMs);
        } else {
            return new DispatchErrorsOutcome(operation, errors, this);
        }
    }

    private boolean maximumRetryLimitReached() {
        // Example: maxRetryCount 2 leaves remaining at 1, then 0 (both retry), then -1 on the
        // third failure, which dispatches. maxRetryCount 0 dispatches the first failure.
        return remainingRetryCount != Integer.MAX_VALUE && remainingRetryCount < 0;
    }

    /**
     * Override to add more restrictions for the retry on errors
     */
    protected boolean shouldRetryForErrors(List<Error> errors) {
        return true;
    }


    protected int getNextRetryDelayInMs() {
        int retryIndex = currentRetryCount;
        // Clamps to the last entry: on the seventh call, retryIndex 6 becomes 4, giving 60000 ms.
        if (retryIndex >= timeToWaitBeforeRetriesInMs.size()) {
            retryIndex = timeToWaitBeforeRetriesInMs.size() - 1;
        }
        currentRetryCount++;
        return timeToWaitBeforeRetriesInMs.get(retryIndex);
    }

    public static class RetryAfterDelayOutcome extends ErrorHandlingStrategy.Outcome {
        private final long timeToWaitBeforeRetryInMs;
        private FibeTimer delayedRetryTimer;
        private final FibeTimer.Factory timerFactory;

        public RetryAfterDelayOutcome(Operation operation, List<Error> errors, RetryListener retryListener, FibeTimer.Factory timerFactory, int timeToWaitBeforeRetryInMs) {
            super(operation, errors, retryListener);
            // Marks this outcome so that callers see shouldRetryExecution as true.
            setShouldRetryExecution(true);
            this.timerFactory = timerFactory;
            this.timeToWaitBeforeRetryInMs = timeToWaitBeforeRetryInMs;
        }

        @Override
        public void retry() {
            // The retry listener is notified first, before the restart or the timer is set up.
            super.retry();
            // A zero delay or a missing timer factory restarts the operation synchronously inside
            // retry.
            if (timeToWaitBeforeRetryInMs == 0 || timerFactory == null) {
                operation.start();
            } else {
                // Each retry creates a new timer and overwrites the field, so cancel stops only
                // the most recently scheduled timer.
                delayedRetryTimer = timerFactory.createNew();
                delayedRetryTimer.schedule(new FibeTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        // shouldDelayExecution returns false, so the timer firing starts the
                        // operation.
                        if (shouldDelayExecution()) {
                            retry();
                        } else {
                            operation.start();
                        }
                    }
                }, timeToWaitBeforeRetryInMs);
            }
        }

        @Override
        public void cancel() {
            // The field is null until a delayed retry has been scheduled, and then cancel does
            // nothing. An operation that has already started is not stopped here.
            if (delayedRetryTimer != null) {
                delayedRetryTimer.cancel();
            }
        }

        private boolean shouldDelayExecution() {
            return false;
        }
    }


}
