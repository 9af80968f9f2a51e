/*
 * Base for operations that run another operation and forward its outcome, rewritten if needed. The
 * constructor subscribes to the delegate's finish event on the operation queue, start and cancel
 * are passed on to the delegate, and internalRun does nothing. When the delegate finishes,
 * decorateOperationResult picks the success, cancelled or failed hook by state, and the hook's
 * return value is dispatched as this operation's own result. Each hook returns its input by
 * default, so subclasses override only the cases they change.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.operation.DispatchQueueAdaptorForExecutionQueue;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public abstract class WrappingOperation<T> extends SCRATCHAbstractOperation<T> {
    private final SCRATCHOperation<T> delegateOperation;

    protected SCRATCHOperationResult<T> decorateSuccessfulOperationResult(SCRATCHOperationResult<T> delegateOperationResult) {
        // by default does nothing
        return delegateOperationResult;
    }

    protected SCRATCHOperationResult<T> decorateCancelledSuccessfulOperationResult(SCRATCHOperationResult<T> delegateOperationResult) {
        // by default does nothing
        return delegateOperationResult;
    }

    protected SCRATCHOperationResult<T> decorateFailedOperationResult(SCRATCHOperationResult<T> delegateOperationResult) {
        // by default does nothing
        return delegateOperationResult;
    }

    /**
     * States are tested in the order executed, then cancelled, then errors. A result that is both
     * cancelled and has errors therefore goes to the cancelled hook, and a result in none of these
     * states throws.
     */
    protected SCRATCHOperationResult<T> decorateOperationResult(SCRATCHOperationResult<T> delegateOperationResult) {
        SCRATCHOperationResult<T> result;
        if (delegateOperationResult.isExecuted()) {
            result = decorateSuccessfulOperationResult(delegateOperationResult);
        } else if (delegateOperationResult.isCancelled()) {
            result = decorateCancelledSuccessfulOperationResult(delegateOperationResult);
        } else if (delegateOperationResult.hasErrors()) {
            result = decorateFailedOperationResult(delegateOperationResult);
        } else {
            throw new RuntimeException("Unexpected operation state");
        }
        return result;
    }

    private static class SCRATCHOperationResultWrappingCallback<T> implements SCRATCHObservable.Callback<SCRATCHOperationResult<T>> {

        private WrappingOperation<T> parent;

        public SCRATCHOperationResultWrappingCallback(WrappingOperation<T> parent) {
            this.parent = parent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<T> eventData) {
            SCRATCHOperationResult<T> decoratedResult = parent.decorateOperationResult(eventData);
            parent.dispatchResult(decoratedResult);
            // This callback handles one finish event, and parent is cleared afterwards so the
            // callback no longer holds the wrapper.
            parent = null;
        }
    }
    
    public WrappingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, final SCRATCHOperation<T> delegateOperation) {
        super(operationQueue, dispatchQueue);
        this.delegateOperation = delegateOperation;

        // Subscribing in the constructor, before start, means a delegate that finishes quickly
        // cannot finish unseen. The adaptor delivers the event through the operation queue.
        delegateOperation
            .didFinishEvent()
            .subscribe(new SCRATCHOperationResultWrappingCallback(this),
                    new DispatchQueueAdaptorForExecutionQueue(operationQueue));
    }

    @Override
    protected void internalRun() {
        // do nothing, the result is dispatched when the delegate operation finishes
    }

    @Override
    public void cancel() {
        // The delegate is cancelled first, and then this operation's own cancelled state is set
        // through super.
        delegateOperation.cancel();
        super.cancel();
    }

    @Override
    public void start() {
        // Only the delegate is started. This operation's result arrives later through the finish
        // callback, not through internalRun.
        delegateOperation.start();
    }

    public SCRATCHOperation<T> getDelegateOperation() {
        return delegateOperation;
    }
}
