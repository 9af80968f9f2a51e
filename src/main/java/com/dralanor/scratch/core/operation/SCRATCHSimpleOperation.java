package com.dralanor.scratch.core.operation;

/**
 * Operation whose work is one call on the operation queue that returns the result.
 */
public abstract class SCRATCHSimpleOperation<T> extends SCRATCHBaseOperation<T> {

    public SCRATCHSimpleOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun() {
        dispatchResult(simpleExecute());
    }

    protected abstract SCRATCHOperationResult<T> simpleExecute();
}
