package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

/**
 * Operation that runs operations created by a factory and applies an error handling strategy to their failures.
 * When the strategy asks for a retry, listeners of willRetryForOutcome() are notified before the retry happens.
 */
public class SCRATCHOperationErrorHandling<T> extends SCRATCHShallowOperation<T> {
    /**
     * Called on every start, so each attempt, including each retry, runs on a fresh operation and
     * never reuses a finished one.
     */
    private final OperationFactory<T> factory;
    private final SCRATCHErrorHandlingStrategy errorHandlingStrategy;
    private final SCRATCHObservableImpl<SCRATCHErrorHandlingStrategy.Outcome> willRetryForOutcome = new SCRATCHObservableImpl<>(true);

    /**
     * Create an error handling operation that will apply the given strategy against the new operation created by the factory.
     * @param factory The factory that will create new operations to retry.
     * @param errorHandlingStrategy The error handling strategy.
     */
    public SCRATCHOperationErrorHandling(OperationFactory<T> factory,
            SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        this.factory = factory;
        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    @Override
    public void start() {
        super.start();
        SCRATCHOperation<T> newOperation = factory.createNewOperation();
        newOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<T> operationResult) {
                // Success and cancellation are forwarded unchanged; only failures reach the error
                // handling strategy.
                if (operationResult.isSuccess() || operationResult.isCancelled()) {
                    dispatchResult(operationResult);
                } else {
                    final SCRATCHErrorHandlingStrategy.Outcome newOutcome = errorHandlingStrategy.generateOutcome(new SCRATCHRestartable() {
                        @Override
                        public void restart() {
                            // Restarting re-enters start(), which calls super.start() again and
                            // asks the factory for a new operation.
                            start();
                        }
                    }, operationResult.getErrors());
                    // The outcome is registered the same way as the created operation, which ties
                    // it to this operation's cancellation.
                    registerCancelable(newOutcome);
                    if (newOutcome.shouldRetryExecution()) {
                        // Listeners are notified before retry() so they see the outcome before the
                        // next attempt begins.
                        willRetryForOutcome.notifyEvent(newOutcome);
                        newOutcome.retry();
                    } else {
                        // When giving up, the strategy's translated errors are dispatched, not the
                        // raw errors of the failed operation.
                        dispatchErrors(newOutcome.getTranslatedErrors());
                    }
                }
            }
        });
        // The subscription above is made before start() so a result dispatched synchronously
        // during start() is not missed.
        registerCancelable(newOperation);
        newOperation.start();
    }

    /**
     * Event that is dispatched each time the operation will retry. One or multiple retries can happen depending on strategy.
     * @return Event that will dispatch each time the operation will retry.
     */
    public SCRATCHObservable<SCRATCHErrorHandlingStrategy.Outcome> willRetryForOutcome() {
        return willRetryForOutcome;
    }

    @Override
    public void dispatchResult(SCRATCHOperationResult<T> resultToDispatch) {
        super.dispatchResult(resultToDispatch);
        // Once a final result is dispatched, retry listeners are dropped and receive no further
        // events.
        willRetryForOutcome.cleanupSubscriptions();
    }

    /**
     * Interface used to create the operations to run, including the ones created for each retry.
     * @param <T> Type of the operation result
     */
    public interface OperationFactory<T> {
        /**
         * Creates a new operation to run.
         * @return The operation that will be started.
         */
        SCRATCHOperation<T> createNewOperation();
    }
}
