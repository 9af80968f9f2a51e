package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;

/**
 * Fake implementation of the DeletePlaybackSessionOperation
 */
public class FakeDeletePlaybackSessionOperation extends DelayedSimpleOperation<DeletePlaybackSessionOperationResult>
        implements DeletePlaybackSessionOperation {
    /**
     * Instantiates a new FakeDeletePlaybackSessionOperation object
     *
     * @param operationQueue The queue for simple operations
     * @param dispatchQueue  The queue on which results are dispatched
     * @param fibeTimer      A fibeTimer which will simulate the delay
     */
    public FakeDeletePlaybackSessionOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                              FibeTimer fibeTimer) {
        super(operationQueue, dispatchQueue, fibeTimer);
    }

    /**
     * Sets the callback.
     * @param callback  The callback which will be called with the result
     */
    @Override
    public void setCallback(DeletePlaybackSessionOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected DeletePlaybackSessionOperationResult simpleExecute() {
        // Always reports success and never produces an error. No request is made, and the timer
        // given to the superclass provides the simulated delay.
        return DeletePlaybackSessionOperationResult.createSuccess();
    }

    @Override
    protected DeletePlaybackSessionOperationResult createEmptyOperationResult() {
        // Holds no data of its own; only used where the superclass needs an empty result.
        return new DeletePlaybackSessionOperationResult();
    }
}
