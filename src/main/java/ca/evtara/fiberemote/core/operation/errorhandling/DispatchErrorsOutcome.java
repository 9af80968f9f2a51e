/*
 * Outcome for errors that are passed on without any retry. shouldRetryExecution stays false, retry
 * throws, and cancel has nothing to stop.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.Operation;

import java.util.List;

public class DispatchErrorsOutcome extends ErrorHandlingStrategy.Outcome {
    public DispatchErrorsOutcome(Operation operation, List<Error> errors, ErrorHandlingStrategy.RetryListener retryListener) {
        super(operation, errors, retryListener);
    }

    @Override
    public void retry() {
        // Unlike the base retry, this never notifies the retry listener; calling it fails with an
        // unchecked exception.
        throw new RuntimeException("Should not retry since all errors should be dispatched as is.");
    }

    @Override
    public void cancel() {
    }
}
