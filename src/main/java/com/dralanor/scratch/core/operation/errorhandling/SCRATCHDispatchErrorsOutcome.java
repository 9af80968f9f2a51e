package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Terminal outcome: the errors go back to the caller and nothing runs again, so
 * shouldRetryExecution stays false.
 */
public class SCRATCHDispatchErrorsOutcome extends SCRATCHErrorHandlingStrategy.Outcome {

    public SCRATCHDispatchErrorsOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, SCRATCHErrorHandlingStrategy.RetryListener retryListener) {
        super(restartable, errors, retryListener);
    }

    @Override
    public void retry() {
        // Calling retry here is a programming error; check shouldRetryExecution first.
        throw new UnsupportedOperationException("Should not retry since all errors should be dispatched as is.");
    }
}
