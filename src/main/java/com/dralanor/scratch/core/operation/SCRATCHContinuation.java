package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

/**
 * One step of a SCRATCHSequentialOperation: it receives the previous step's result and reports
 * its own through the ResultDispatcher, exactly once. The helpers below hand the outcome of an
 * operation or an observable to the dispatcher, and keep what they start so that cancel() stops
 * it.
 */
public abstract class SCRATCHContinuation<TInput, TOutput> implements SCRATCHCancelable {

    public interface ResultDispatcher<T> {
        void dispatchResult(SCRATCHOperationResult<T> result);

        void dispatchSuccess(T successValue);

        void dispatchErrors(List<SCRATCHOperationError> errors);

        void dispatchError(SCRATCHOperationError error);
    }

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public abstract void then(SCRATCHOperationResult<TInput> previousResult, ResultDispatcher<TOutput> resultDispatcher);

    /**
     * Starts the operation and hands its result, whatever it is, to the dispatcher. The
     * subscription is made before start() so that a result dispatched during start() is not
     * missed.
     */
    protected void startOperationAndDispatchResult(SCRATCHOperation<TOutput> operation, ResultDispatcher<TOutput> resultDispatcher) {
        registerCancellable(operation);
        dispatchObservableOperationResult(operation.didFinishEvent(), resultDispatcher);
        operation.start();
    }

    /**
     * Hands the first result the observable publishes to the dispatcher.
     */
    protected void dispatchObservableOperationResult(SCRATCHObservable<SCRATCHOperationResult<TOutput>> observable, final ResultDispatcher<TOutput> resultDispatcher) {
        registerCancellable(observable.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<TOutput>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<TOutput> result) {
                resultDispatcher.dispatchResult(result);
            }
        }, SCRATCHSynchronousQueue.getInstance()));
    }

    /**
     * Dispatches the first value the observable publishes as a success.
     */
    protected void dispatchObservableAsSuccess(SCRATCHObservable<TOutput> observable, final ResultDispatcher<TOutput> resultDispatcher) {
        registerCancellable(observable.subscribeOnce(new SCRATCHObservable.Callback<TOutput>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, TOutput value) {
                resultDispatcher.dispatchSuccess(value);
            }
        }, SCRATCHSynchronousQueue.getInstance()));
    }

    /**
     * Keeps something this step waits on, such as an operation it started, so that cancel()
     * cancels it.
     */
    protected void registerCancellable(SCRATCHCancelable cancelable) {
        subscriptionManager.add(cancelable);
    }

    /**
     * Cancels what this step started and stops waiting for it.
     */
    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
