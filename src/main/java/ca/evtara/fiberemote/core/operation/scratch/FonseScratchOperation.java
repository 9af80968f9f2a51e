/*
 * Base for operations whose result is wrapped in FonseScratchOperationResult and which also serve
 * as a FetchObjectOperation. Subclasses do their work and pass the plain value to
 * dispatchSuccessResult, which wraps it and hands it to the inherited dispatchResult. The empty
 * result used before any outcome comes from FonseScratchOperationResult.createEmpty.
 */
package ca.evtara.fiberemote.core.operation.scratch;

import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.core.vod.fetch.FetchObjectOperation;

public abstract class FonseScratchOperation<T> extends AbstractOperation<FonseScratchOperationResult<T>> implements FetchObjectOperation<T> {

    public FonseScratchOperation() {
        // Passes null for both queues, leaving the choice of queue to the nullSafe helpers that
        // the other constructor calls.
        this(null, null);
    }

    public FonseScratchOperation(final OperationQueue operationQueue, final DispatchQueue dispatchQueue) {
        super(SynchronousQueue.nullSafeOperationQueue(operationQueue), SynchronousQueue.nullSafeDispatchQueue(dispatchQueue));
    }

    @Override
    protected FonseScratchOperationResult<T> createEmptyOperationResult() {
        return FonseScratchOperationResult.createEmpty();
    }

    protected void dispatchSuccessResult(T successResult) {
        FonseScratchOperationResult<T> successfullOperationResult = new FonseScratchOperationResult<>(successResult);
        dispatchResult(successfullOperationResult);
    }

}
