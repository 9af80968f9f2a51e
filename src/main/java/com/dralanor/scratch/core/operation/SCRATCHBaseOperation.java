package com.dralanor.scratch.core.operation;

/**
 * Operation whose results are SCRATCHOperationResultResponse; subclasses only supply
 * internalRun.
 */
public abstract class SCRATCHBaseOperation<T> extends SCRATCHAbstractOperation<T> {

    /**
     * Runs and delivers on the calling thread.
     */
    public SCRATCHBaseOperation() {
        this(null, null);
    }

    public SCRATCHBaseOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    protected void dispatchSuccessResult(T successValue) {
        dispatchSuccess(successValue);
    }
}
