package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Never retries: every failure yields a SCRATCHDispatchErrorsOutcome. It is the default strategy
 * of operations; use getSharedInstance.
 */
public class SCRATCHErrorHandlingStrategyImplDispatchAllErrors extends SCRATCHAbstractErrorHandlingStrategy {

    private static final SCRATCHErrorHandlingStrategy sharedInstance = new SCRATCHErrorHandlingStrategyImplDispatchAllErrors();

    private SCRATCHErrorHandlingStrategyImplDispatchAllErrors() {
    }

    public static SCRATCHErrorHandlingStrategy getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors) {
        return new SCRATCHDispatchErrorsOutcome(restartable, errors, this);
    }
}
