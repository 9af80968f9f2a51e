/*
 * Error raised by the pay-per-view service. Each ErrorType constant builds one, and its code is
 * taken from the constant's position.
 */
package ca.evtara.fiberemote.core.ppv;

import com.dralanor.scratch.core.operation.SCRATCHError;

public class PpvServiceError extends SCRATCHError {

    public enum ErrorType {
        UNKNOWN,
        FEATURE_NOT_AVAILABLE_FOR_TV_SERVICE;

        public PpvServiceError createError() {
            return new PpvServiceError(this);
        }
    }

    private final ErrorType errorType;

    public PpvServiceError(ErrorType errorType) {
        // Passes the canonical class name, the constant's ordinal and its name, so reordering the
        // enum constants changes the numeric codes.
        super(PpvServiceError.class.getCanonicalName(), errorType.ordinal(), errorType.name(), null);
        this.errorType = errorType;
    }

}
