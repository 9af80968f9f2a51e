/*
 * A SimpleOperation whose work is deferred through a FibeTimer. The subclass's simpleExecute runs
 * only when the timer fires, and its result is then handed to dispatchResult.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;

public abstract class DelayedSimpleOperation<T extends OperationResult> extends SimpleOperation<T>
{

    private final FibeTimer fibeTimer;

    /**
     * The queues go to SimpleOperation unchanged, and the timer is kept for internalRun.
     */
    public DelayedSimpleOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer)
    {
        super(operationQueue, dispatchQueue);
        this.fibeTimer = fibeTimer;
    }

    @Override
    public void internalRun()
    {
        // Runs the operation and dispatches its result after a one second delay
        fibeTimer.schedule(new FibeTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                // The result is computed when the timer fires, not when internalRun is called, so
                // it reflects state one second later.
                final T result = simpleExecute();
                dispatchResult(result);
            }

        }, 1000L);

    }

}
