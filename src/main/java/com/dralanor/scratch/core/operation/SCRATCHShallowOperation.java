package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.util.List;

/**
 * Operation that does no work of its own: whoever creates it dispatches its result from outside
 * with the public dispatch methods. Starting it and delivering its result both happen on the
 * calling thread. Once it is cancelled, what it waits on (see registerCancelable) is cancelled and
 * a cancelled result is delivered.
 */
public class SCRATCHShallowOperation<T> extends SCRATCHBaseOperation<T> {

    public SCRATCHShallowOperation() {
        super();
    }

    /**
     * The result comes from outside the operation, so there is nothing to run here.
     */
    @Override
    protected void internalRun() {
    }

    @Override
    public void dispatchResult(SCRATCHOperationResult<T> operationResult) {
        super.dispatchResult(operationResult);
    }

    @Override
    public void dispatchSuccess(T successValue) {
        super.dispatchSuccess(successValue);
    }

    public void dispatchErrors(List<SCRATCHOperationError> errors) {
        dispatchOperationResultWithErrors(errors);
    }

    public void dispatchError(SCRATCHOperationError error) {
        dispatchOperationResultWithError(error);
    }

    @Override
    public void registerCancelable(SCRATCHCancelable cancelable) {
        super.registerCancelable(cancelable);
    }
}
