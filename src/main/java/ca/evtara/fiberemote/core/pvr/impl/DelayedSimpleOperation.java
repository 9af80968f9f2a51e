/*
 * Defers a SimpleOperation's work. internalRun schedules a timer callback, and only when that
 * callback fires does the subclass's simpleExecute run and its result go to dispatchResult. A flag
 * allows one run per instance.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

/**
 * Runs simpleExecute() and dispatches its result after a one-second delay.
 */
public abstract class DelayedSimpleOperation<T extends OperationResult>
                extends
                    SimpleOperation<T> {

    private final SCRATCHTimer timer;

    /**
     * False until internalRun first runs. It is set before scheduling, so a second run fails
     * Validate instead of scheduling a second callback.
     */
    private boolean timerScheduledOnce;

    public DelayedSimpleOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                    SCRATCHTimer timer) {
        super(operationQueue, dispatchQueue);
        this.timer = timer;
    }

    @Override
    public void internalRun() {
        Validate.isTrue(!timerScheduledOnce);
        timerScheduledOnce = true;

        timer.schedule(new SCRATCHTimerCallback() {

            @Override
            public void onTimeCompletion() {
                // simpleExecute runs inside the timer callback rather than inside internalRun, so
                // it happens after the delay on whatever thread the timer uses.
                T result = simpleExecute();
                dispatchResult(result);

            }
        }, 1000L);

    }
}
