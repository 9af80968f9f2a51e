package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategyImplDispatchAllErrors;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import java.util.Collections;
import java.util.List;

/**
 * This is a base implementation of the {@link Operation} interface.
 * 
 * To create a custom error handling scheme based on the
 * {@link SCRATCHErrorHandlingStrategy} we advise using the method
 * {@link AbstractOperation#dispatchResult(OperationResult)} to dispatch the
 * result to the {@link OperationCallback}, thus preventing unintentional
 * double-invocation of the callback.
 * 
 * If the {@link OperationCallback} is {@code null}, it simply will not be
 * notified.
 */
public abstract class AbstractOperation<T extends OperationResult> implements Operation<T>, QueueTask, SCRATCHRestartable {
    
    /** The operation queue for running this operation */
    protected final SCRATCHOperationQueue operationQueue;

    /** The dispatch queue for the result */
    protected SCRATCHDispatchQueue dispatchQueue;

    /** The priority of the operation. Default is {@link SCRATCHQueueTask.Priority#NORMAL}. */
    protected SCRATCHQueueTask.Priority priority = SCRATCHQueueTask.Priority.NORMAL;

    /** The error handling strategy. Defaults to dispatching all errors. */
    protected SCRATCHErrorHandlingStrategy errorHandlingStrategy;

    /** Whether the operation has been cancelled */
    protected boolean isCancelledField;

    /** Returns {@code true} if this operation has dispatched the result. */
    protected boolean resultDispatched;

    /** The reference to a pending in retry error handling strategy outcome */
    protected SCRATCHErrorHandlingStrategy.Outcome pendingInRetryOutcome;
    
    /**
     * This event will be notified once a response or an error is received
     * for the operation.
     */
    private final SCRATCHObservableImpl<T> didFinishEvent = new SCRATCHObservableImpl<T>(false);
    
    /** This contains the callback object. This may be {@code null}. */
    protected OperationCallback<T> operationCallback;

    /**
     * Both queues are required here. The error strategy starts as the shared dispatch-all-errors
     * instance until setErrorHandlingStrategy replaces it.
     */
    public AbstractOperation(final SCRATCHOperationQueue operationQueue, final SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(operationQueue);
        Validate.notNull(dispatchQueue);
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.errorHandlingStrategy = SCRATCHErrorHandlingStrategyImplDispatchAllErrors.getSharedInstance();
        this.resultDispatched = false;
    }
    
    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#didFinishEvent()
     */
    @Override
    public SCRATCHObservable<T> didFinishEvent() {
        return didFinishEvent;
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#setErrorHandlingStrategy(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy)
     */
    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        Validate.notNull(errorHandlingStrategy);
        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#start()
     */
    @Override
    public void start() {
        // Each call adds this same instance to the operation queue again. The cancel flag and the
        // dispatched flag are not reset.
        this.operationQueue.add(this);
    }

    /* (non-Javadoc)
     * @see com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable#restart()
     */
    @Override
    public void restart() {
        // Restarting re-enqueues this instance, so an operation cancelled in the meantime
        // dispatches a cancelled result instead of running again.
        this.start();
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#cancel()
     */
    @Override
    public void cancel() {
        // This locks the same monitor as dispatchResult, so the flag and any pending retry outcome
        // change together. A retry already scheduled is cancelled too.
        synchronized (this) {
            this.isCancelledField = true;
            
            if (pendingInRetryOutcome != null) {
                pendingInRetryOutcome.cancel();
            }
        }
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#removeCallbackAndCancel()
     */
    @Override
    public void removeCallbackAndCancel() {
        // The callback is removed before cancelling, so a result dispatched afterwards reaches
        // neither the callback nor didFinishEvent observers.
        this.removeCallback();
        this.cancel();
    }
    
    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#removeCallback()
     */
    @Override
    public void removeCallback() {
        operationCallback = null;
        didFinishEvent.cleanup();
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.QueueTask#run()
     */
    @Override
    public void run() {        
        // A cancelled operation never calls internalRun. A cancelled result still goes through
        // dispatchResult.
        if (this.isCancelledField) {
            this.dispatchResult(this.createCancelledOperationResult());
        } else {
            this.internalRun();
        }
    }
    
    /**
     * Called by the {@link AbstractOperation#run()} method to perform the
     * actual operation process. This should either dispatch a successful result
     * or an error result by using any of the
     * {@link AbstractOperation#dispatchResult(OperationResult)},
     * {@link AbstractOperation#dispatchOperationResultWithErrors(List)}, or
     * {@link AbstractOperation#dispatchOperationResultWithError(ca.evtara.fiberemote.core.Error)}.
     *
     */
    protected abstract void internalRun();

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.QueueTask#getPriority()
     */
    @Override
    public SCRATCHQueueTask.Priority getPriority() {
        return this.priority;
    }
    
    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#setPriority(com.dralanor.scratch.core.operation.SCRATCHQueueTask.Priority)
     */
    @Override
    public void setPriority(SCRATCHQueueTask.Priority priority) {
        this.priority = priority;
    }

    /* (non-Javadoc)
     * @see ca.evtara.fiberemote.core.operation.Operation#setDispatchQueue(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue)
     */
    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        // A null dispatch queue becomes the synchronous queue, so results are then delivered on
        // the dispatching thread.
        this.dispatchQueue = dispatchQueue==null ? SCRATCHSynchronousQueue.getInstance() : dispatchQueue;
    }
    
    /**
     * Whether the operation has been cancelled.
     *
     * @return {@code true} if the operation has been cancelled, {@code false}
     *         otherwise.
     */
    protected boolean isCancelled() {
        return isCancelledField;
    }

    /**
     * Gets the callback.
     *
     * @return The operation callback.
     */
    public OperationCallback<T> getCallback() {
        return operationCallback;
    }

    /**
     * Sets a callback.
     *
     * @param callback The <code>OperationCallback<T></code> object to set.
     */
    public void setCallback(OperationCallback<T> callback) {
        // Null is rejected; use removeCallback to detach the callback.
        Validate.notNull(callback);
        this.operationCallback = callback;
    }

    /**
     * Dispatches a {@link OperationResult} reporting a single error.
     *
     * @param error The error to dispatch.
     */
    protected void dispatchOperationResultWithError(ca.evtara.fiberemote.core.Error error) {
        dispatchOperationResultWithErrors(Collections.singletonList(error));
    }

    /**
     * Dispatches a {@link OperationResult} reporting multiple errors.
     *
     * @param errorList The list of errors.
     */
    protected void dispatchOperationResultWithErrors(List<ca.evtara.fiberemote.core.Error> errorList) {
        T operationResult = createOperationResultWithErrors(errorList);
        dispatchResult(operationResult);
    }

    /***
     * Create the {@link OperationResult} with errors.
     *
     * @param errorList The list of errors.
     * @return An {@link OperationResult} object containing the errors.
     */
    protected T createOperationResultWithErrors(List<ca.evtara.fiberemote.core.Error> errorList) {
        // Each call needs a new result from createEmptyOperationResult, because it is filled in
        // place.
        T operationResult = createEmptyOperationResult();
        operationResult.initializeWithErrors(errorList);
        return operationResult;
    }

    /**
     * Creates an {@link OperationResult} flagged as cancelled.
     *
     * @return The produced {@link OperationResult}.
     */
    protected T createCancelledOperationResult() {
        T operationResult = createEmptyOperationResult();
        operationResult.initializeAsCancelled();
        return operationResult;
    }

    /**
     * Creates an empty {@link OperationResult}.
     *
     * @return The produced {@link OperationResult}.
     */
    protected abstract T createEmptyOperationResult();

    /**
     * Produces and dispatches to the callback an {@link OperationResult}
     * flagged as cancelled.
     */
    protected void dispatchCancelledOperationResult() {
        T operationResult = this.createCancelledOperationResult();
        dispatchResult(operationResult);
    }

    /**
     * Dispatches the result of the operation.
     *
     * @param operationResult The {@link OperationResult}.
     */
    protected void dispatchResult(final T operationResult) {
        // The state changes and the error strategy run under the lock, but the result task is
        // queued after the lock is released. A synchronous dispatch queue therefore calls back
        // without holding this monitor.
        QueueTask dispatchResultQueueTask = null;
        synchronized (this) {
            pendingInRetryOutcome = null;
            resultDispatched = true;
            if (operationResult.hasErrors()) {
                final SCRATCHErrorHandlingStrategy.Outcome newOutcome = this.errorHandlingStrategy.generateOutcome(this, ca.evtara.fiberemote.core.Error.toScratchOperationErrors(operationResult.getErrors()));
                // The strategy's translated errors replace the original errors on the result.
                operationResult.initializeWithScratchErrors(newOutcome.getTranslatedErrors());;

                if (newOutcome.shouldRetryExecution()) {
                    // The outcome is kept so that cancel() can stop the retry; no result is
                    // delivered while a retry is pending.
                    this.pendingInRetryOutcome = newOutcome;
                    this.pendingInRetryOutcome.retry();
                } else {
                    dispatchResultQueueTask = getDispatchResultQueueTask(operationResult);
                }
            } else {
                dispatchResultQueueTask = getDispatchResultQueueTask(operationResult);
            }
        }
        
        if (dispatchResultQueueTask != null) {
            this.dispatchQueue.add(getDispatchResultQueueTask(operationResult));
        }
    }

    /**
     * @return a {@link QueueTask} that will dispatch the result of the operation
     */
    private QueueTask getDispatchResultQueueTask(final T operationResult) {
        // Cancellation is checked again when the task runs. A cancel after dispatch but before
        // delivery still yields a cancelled result.
        return new QueueTask() {
            @Override
            public void run() {
                final OperationResult result = isCancelledField ? createCancelledOperationResult() : operationResult;
                final T typedResult = (T) result;
                callDidFinishCallback(typedResult);
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority() {
                return priority;
            }
        };
    }

    /**
     * Dispatches a result to the callback if it is different than
     * {@code null}. Should only be called using a dispatcher.
     *
     * @param operationResult The {@link OperationResult} to dispatch.
     */
    protected void callDidFinishCallback(T operationResult) {
        // Observers are notified before the callback. Both the event and the callback are cleared
        // before the callback runs, so a second dispatch, such as after a retry, reaches neither.
        didFinishEvent.notifyEvent(operationResult);
        didFinishEvent.cleanup();
        
        // Copy the operationCallback as removeCallback sets it to null
        final OperationCallback<T> operationCallbackCopy = operationCallback;
        this.removeCallback();
        if (operationCallbackCopy != null) {
            operationCallbackCopy.didFinish(operationResult);
        }
    }
}
