package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategyImplDispatchAllErrors;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the operations. start() adds the operation to its operation queue, where run() calls
 * internalRun(), which dispatches the result with one of the dispatch methods. A result with
 * errors first goes through the error handling strategy, which may restart the operation instead.
 * The result is delivered on the dispatch queue through didFinishEvent, which keeps it for
 * subscribers that come later.
 *
 * cancel() marks the operation cancelled: a result dispatched afterwards is delivered as a
 * cancelled result, and when nothing was dispatched yet a cancelled result is dispatched at once.
 */
public abstract class SCRATCHAbstractOperation<T> implements SCRATCHOperation<T>, SCRATCHQueueTask, SCRATCHRestartable {

    protected final SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHQueueTask.Priority priority = SCRATCHQueueTask.Priority.NORMAL;
    protected SCRATCHErrorHandlingStrategy errorHandlingStrategy = SCRATCHErrorHandlingStrategyImplDispatchAllErrors.getSharedInstance();

    protected final AtomicBoolean isCancelledField = new AtomicBoolean(false);
    /**
     * Set as soon as a final result is handed to the dispatch queue; a result that leads to a
     * retry does not set it.
     */
    protected final AtomicBoolean resultDispatched = new AtomicBoolean(false);

    /**
     * The outcome of a retry that is pending, so that cancel() can stop it.
     */
    private SCRATCHErrorHandlingStrategy.Outcome pendingInRetryOutcome;
    private final SCRATCHSubscriptionManager registeredCancelables = new SCRATCHSubscriptionManager();
    private final SCRATCHObservableImpl<SCRATCHOperationResult<T>> didFinishEvent = new SCRATCHObservableImpl<SCRATCHOperationResult<T>>(true);

    /**
     * A null queue falls back to the synchronous queue, so the work or the delivery then happens
     * on the calling thread.
     */
    public SCRATCHAbstractOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        this.operationQueue = SCRATCHSynchronousQueue.nullSafeOperationQueue(operationQueue);
        this.dispatchQueue = SCRATCHSynchronousQueue.nullSafeDispatchQueue(dispatchQueue);
    }

    @Override
    public void start() {
        operationQueue.add(this);
    }

    /**
     * Called by the error handling strategy to run the operation again.
     */
    @Override
    public void restart() {
        start();
    }

    @Override
    public void run() {
        // A cancelled operation never calls internalRun.
        if (isCancelledField.get()) {
            if (!resultDispatched.get()) {
                dispatchCancelledOperationResult();
            }
        } else {
            internalRun();
        }
    }

    /**
     * Does the work and dispatches its result.
     */
    protected abstract void internalRun();

    protected abstract SCRATCHOperationResult<T> createEmptyOperationResult();

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        this.errorHandlingStrategy = Validate.notNull(errorHandlingStrategy);
    }

    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        this.dispatchQueue = SCRATCHSynchronousQueue.nullSafeDispatchQueue(dispatchQueue);
    }

    protected boolean isCancelled() {
        return isCancelledField.get();
    }

    /**
     * Keeps something the operation waits on, such as a subscription or another operation, so
     * that cancel() cancels it too.
     */
    protected void registerCancelable(SCRATCHCancelable cancelable) {
        registeredCancelables.add(cancelable);
        // Registered after a cancel: it is cancelled right away.
        if (isCancelledField.get()) {
            registeredCancelables.cancel();
        }
    }

    @Override
    public void cancel() {
        SCRATCHErrorHandlingStrategy.Outcome outcomeToCancel;
        synchronized (this) {
            isCancelledField.set(true);
            outcomeToCancel = pendingInRetryOutcome;
            pendingInRetryOutcome = null;
        }

        if (outcomeToCancel != null) {
            outcomeToCancel.cancel();
        }
        registeredCancelables.cancel();

        if (!resultDispatched.get()) {
            dispatchCancelledOperationResult();
        }
    }

    @Override
    public void cleanupEventsAndCancel() {
        didFinishEvent.cleanup();
        cancel();
    }

    protected void dispatchSuccess(T successValue) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(successValue));
    }

    protected void dispatchOperationResultWithError(SCRATCHOperationError error) {
        dispatchOperationResultWithErrors(Collections.singletonList(error));
    }

    protected void dispatchOperationResultWithErrors(List<SCRATCHOperationError> errors) {
        SCRATCHOperationResult<T> operationResult = createEmptyOperationResult();
        operationResult.initializeWithErrors(errors);
        dispatchResult(operationResult);
    }

    protected SCRATCHOperationResult<T> createCancelledOperationResult() {
        SCRATCHOperationResult<T> operationResult = createEmptyOperationResult();
        operationResult.initializeAsCancelled();
        return operationResult;
    }

    protected void dispatchCancelledOperationResult() {
        dispatchResult(createCancelledOperationResult());
    }

    /**
     * Errors go through the error handling strategy: when it retries, nothing is delivered now;
     * otherwise the result carries the strategy's translated errors. Once cancelled, the result
     * is replaced by a cancelled result, and is dropped when a result was already dispatched.
     */
    protected void dispatchResult(SCRATCHOperationResult<T> operationResult) {
        SCRATCHOperationResult<T> resultToDispatch = operationResult;
        SCRATCHErrorHandlingStrategy.Outcome retryOutcome = null;

        synchronized (this) {
            if (isCancelledField.get()) {
                if (resultDispatched.get()) {
                    return;
                }
                if (!resultToDispatch.isCancelled()) {
                    resultToDispatch = createCancelledOperationResult();
                }
            } else if (resultToDispatch.hasErrors()) {
                SCRATCHErrorHandlingStrategy.Outcome outcome = errorHandlingStrategy.generateOutcome(this, resultToDispatch.getErrors());
                if (outcome.shouldRetryExecution()) {
                    pendingInRetryOutcome = outcome;
                    retryOutcome = outcome;
                } else {
                    resultToDispatch.initializeWithErrors(outcome.getTranslatedErrors());
                }
            }

            if (retryOutcome == null) {
                resultDispatched.set(true);
            }
        }

        if (retryOutcome != null) {
            retryOutcome.retry();
        } else {
            final SCRATCHOperationResult<T> finalResult = resultToDispatch;
            dispatchQueue.add(new SCRATCHQueueTaskImpl(priority) {
                @Override
                public void run() {
                    // A cancel between the dispatch and the delivery still yields a cancelled
                    // result.
                    SCRATCHOperationResult<T> deliveredResult = finalResult;
                    if (isCancelledField.get() && !finalResult.isCancelled()) {
                        deliveredResult = createCancelledOperationResult();
                    }
                    didFinishEvent.notifyEvent(deliveredResult);
                }
            });
        }
    }
}
