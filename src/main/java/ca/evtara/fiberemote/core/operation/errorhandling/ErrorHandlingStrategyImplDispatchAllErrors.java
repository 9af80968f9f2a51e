package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.Operation;

import java.util.List;

/**
 * Never retries: every failure yields a DispatchErrorsOutcome. Use getSharedInstance; retry
 * listeners registered on it are shared by all users.
 */
public class ErrorHandlingStrategyImplDispatchAllErrors extends AbstractErrorHandlingStrategy implements ErrorHandlingStrategy {

    private static final ErrorHandlingStrategy sharedInstance = new ErrorHandlingStrategyImplDispatchAllErrors();

    private ErrorHandlingStrategyImplDispatchAllErrors() {
    }

    public static ErrorHandlingStrategy getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public Outcome generateOutcome(Operation operation, List<Error> errors) {
        // The strategy itself is the retry listener, so registered listeners are what receive the
        // errors.
        return new DispatchErrorsOutcome(operation, errors, this);
    }

}
