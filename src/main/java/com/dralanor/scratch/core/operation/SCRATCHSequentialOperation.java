/*
 * Runs a chain of continuations one after another, feeding each one the result the previous one
 * dispatched. Continuations are queued through beginWith, continueWith and continueWithSuccess,
 * which all register them in one list and in a subscription manager. internalRun then calls
 * executeNext, which takes the head of the list and hands it a one-shot dispatcher. That
 * dispatcher stores the result as lastResult and calls executeNext again; when the list is empty,
 * lastResult is checked against the expected class and dispatched as the operation's result.
 * Cancel and the final dispatch both cancel all queued continuations.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Operation that handles a sequence of continuations.
 * Each continuation output is forwarded as the input of the next one; the result of the last one
 * becomes the result of the operation.
 *
 * @param <T> Type of the operation result
 */
public class SCRATCHSequentialOperation<T> extends SCRATCHBaseOperation<T> {

    private final Class<T> successfullResultClass;
    private List<ChainedContinuation> chainedContinuationList;

    /**
     * Starts as an executed result with a null value, so the first continuation sees an executed
     * input and an empty chain finishes as a success with null.
     */
    private SCRATCHOperationResult lastResult;

    protected SCRATCHSubscriptionManager cancelableManager;

    public SCRATCHSequentialOperation(Class<T> successfullResultClass, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);

        this.successfullResultClass = successfullResultClass;
        this.chainedContinuationList = new ArrayList<>();
        this.lastResult = new SCRATCHOperationResultResponse<>((T)null);
        this.cancelableManager = new SCRATCHSubscriptionManager();
    }

    public SCRATCHSequentialOperation(Class<T> successfullResultClass) {
       this(successfullResultClass, null, null);
    }

    @Override
    public void cancel() {
        super.cancel();
        cancelableManager.cancel();
    }

    @Override
    protected void internalRun() {
        executeNext();
    }

    @Override
    protected synchronized void dispatchResult(final SCRATCHOperationResult<T> operationResult) {
        super.dispatchResult(operationResult);
        // Once a result has been dispatched, the remaining continuations are cancelled and
        // dropped, so none of them runs after the operation has finished.
        cancelableManager.cancel();
        chainedContinuationList.clear();
    }

    private void executeNext() {
        try {
            // Cancellation is checked before every step, so a cancel between steps stops the chain
            // at the next dispatch instead of running the rest.
            if (isCancelled()) {
                dispatchCancelledOperationResult();
            } else if (chainedContinuationList.isEmpty()) {
                dispatchLastResultAsDidFinishEvent();
            } else {
                // Removing the head before executing means each continuation runs at most once,
                // and the list becomes empty exactly when the chain ends.
                ChainedContinuation nextChainedContinuationCopy = chainedContinuationList.remove(0);
                // A dispatcher that reports synchronously calls executeNext again, so a fully
                // synchronous chain runs nested on this call stack.
                executeNextUnchecked(nextChainedContinuationCopy, lastResult, new ResultDispatcherImpl(this));
            }
        } catch (Throwable t) {
            // Any failure, including one thrown by a continuation, is rethrown with the operation
            // class, the expected result class and the cause message attached.
            String classInfo = getClass().getCanonicalName();
            String resultInfo = String.valueOf(successfullResultClass);
            String causeInfo = t.getMessage();
            throw new RuntimeException("An unexpected error occurred while trying to execute next sequential block:\nSequentialOperation class: " + classInfo + "\nResult class: " + resultInfo + "\nCause: " + causeInfo,t);
        }
    }

    private void executeNextUnchecked(ChainedContinuation nextChainedContinuationCopy, SCRATCHOperationResult<T> lastResult, SCRATCHSequentialOperation.ResultDispatcherImpl objectResultDispatcher) {
        nextChainedContinuationCopy.execute(lastResult, objectResultDispatcher);
    }

    public <TOutput> ChainedContinuation<Void, TOutput> beginWith(SCRATCHContinuation<Void, TOutput> continuation) {
        ChainedContinuation<Void, TOutput> chainedContinuation = new ChainedContinuation<>(this, continuation);
        return this.addChainedContinuation(chainedContinuation);
    }

    protected <TInput, TOutput> ChainedContinuation<TInput, TOutput> addChainedContinuation(ChainedContinuation<TInput, TOutput> chainedContinuation) {
        Validate.notNull(chainedContinuation);
        cancelableManager.add(chainedContinuation);
        this.chainedContinuationList.add(chainedContinuation);
        return chainedContinuation;
    }

    private void dispatchLastResultAsDidFinishEvent() {

        // Errors are checked before cancellation; only a result with neither is treated as a
        // success, and that result must be marked executed.
        if (lastResult.hasErrors()) {

            dispatchOperationResultWithErrors(lastResult.getErrors());

        } else if (lastResult.isCancelled()) {

            dispatchCancelledOperationResult();

        } else {
            Validate.isTrue(lastResult.isExecuted());

            Object successfullValue = lastResult.getSuccessValue();

            // A failed type check turns a successful chain into an error result instead of
            // dispatching a value of the wrong class.
            SCRATCHOperationError error = validateSuccessfullValueExpectedType(successfullValue);
            if (error != null) {

                dispatchOperationResultWithError(error);

            } else {

                dispatchSuccessResult((T) successfullValue);

            }

        }

    }

    protected SCRATCHOperationError validateSuccessfullValueExpectedType(Object successfullValue) {
        SCRATCHOperationError error = null;

        // Null always passes. Example: with Number as the expected class, an Integer passes, while
        // a String produces error code 0 naming both classes.
        if (successfullValue != null) {
            Validate.notNull(successfullResultClass);
            if (!successfullResultClass.isAssignableFrom(successfullValue.getClass())) {
                error = new SCRATCHError(0, String.format("Cannot automatically convert last sequential block result as OperationResult, class types differs: %s is not assignable from %s", successfullResultClass.getCanonicalName(), successfullValue.getClass().getCanonicalName()));
            }
        }
        return error;
    }

    public static class ChainedContinuation<TInput, TOutput> implements SCRATCHCancelable {
        private SCRATCHSequentialOperation parent;
        protected SCRATCHContinuation<TInput, TOutput> continuation;

        public ChainedContinuation(SCRATCHSequentialOperation parent, SCRATCHContinuation<TInput, TOutput> continuation) {
            Validate.notNull(parent);
            Validate.notNull(continuation);

            this.parent = parent;
            this.continuation = continuation;
        }

        /**
         * The new link uses the same parent, so continueWith calls can be chained fluently; each
         * call only appends, so links run in call order.
         */
        public <TNewOutputResult> ChainedContinuation<TOutput, TNewOutputResult> continueWith(SCRATCHContinuation<TOutput, TNewOutputResult> continuation) {
            ChainedContinuation<TOutput, TNewOutputResult> chainedContinuation = new ChainedContinuation<>(parent, continuation);
            this.parent.addChainedContinuation(chainedContinuation);
            return chainedContinuation;
        }

        public void startSequence() {
            this.parent.start();
        }

        public <TNewOutputResult> ChainedContinuation<TOutput, TNewOutputResult> continueWithSuccess(SCRATCHContinuation<TOutput, TNewOutputResult> continuation) {
            Validate.notNull(continuation);
            ChainedContinuation<TOutput, TNewOutputResult> successfullChainedContinuation = new SuccessfullChainedContinuation<>(this.parent, continuation);
            this.parent.addChainedContinuation(successfullChainedContinuation);
            return successfullChainedContinuation;
        }

        void execute(SCRATCHOperationResult<TInput> previousResult, SCRATCHContinuation.ResultDispatcher<TOutput> resultDispatcher) {
            continuation.then(previousResult, resultDispatcher);
            removeReferenceToParent();
        }

        @Override
        public void cancel() {
            // Called through the subscription manager when the operation is cancelled or finishes,
            // forwarding the cancel to the wrapped continuation.
            continuation.cancel();
            removeReferenceToParent();
        }

        protected void removeReferenceToParent() {
            parent = null;
        }
    }

    private static class SuccessfullChainedContinuation<TInput, TOutput> extends ChainedContinuation<TInput, TOutput> {
        public SuccessfullChainedContinuation(SCRATCHSequentialOperation parent, SCRATCHContinuation<TInput, TOutput> continuation) {
            super(parent, continuation);
        }

        @Override
        void execute(SCRATCHOperationResult<TInput> previousResult, SCRATCHContinuation.ResultDispatcher<TOutput> resultDispatcher) {
            // An input without the executed flag, such as an error result, skips this
            // continuation, and its errors are passed on unchanged to the next step.
            if (previousResult.isExecuted()) {
                continuation.then(previousResult, resultDispatcher);
            } else {
                resultDispatcher.dispatchErrors(previousResult.getErrors());
            }

            removeReferenceToParent();
        }
    }

    private static class ResultDispatcherImpl<T> implements SCRATCHContinuation.ResultDispatcher<T> {
        private SCRATCHSequentialOperation<T> parent;

        public ResultDispatcherImpl(SCRATCHSequentialOperation parent) {
            this.parent = parent;
        }

        @Override
        public void dispatchResult(SCRATCHOperationResult<T> continuationOperationResult) {
            // Reading and clearing the parent makes the dispatcher one-shot: a second dispatch
            // from the same continuation finds null and is ignored.
            SCRATCHSequentialOperation<T> localParent = parent;
            if (localParent != null) {
                removeReferenceToParent();

                // The stored result becomes the input of the next link, or the final result if no
                // link is left.
                localParent.lastResult = continuationOperationResult;
                localParent.executeNext();
            }
        }

        @Override
        public void dispatchSuccess(T successResult) {
            // The success and error helpers all go through dispatchResult, so the one-shot rule
            // covers every path.
            dispatchResult(new SCRATCHOperationResultResponse<>(successResult));
        }

        @Override
        public void dispatchErrors(List<SCRATCHOperationError> list) {
            dispatchResult(new SCRATCHOperationResultResponse<T>(list));
        }

        @Override
        public void dispatchError(SCRATCHOperationError error) {
            this.dispatchErrors(Collections.singletonList(error));
        }

        private void removeReferenceToParent() {
            parent = null;
        }

    }
}
