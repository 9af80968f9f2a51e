package com.dralanor.scratch.core.operation;

/**
 * Reports that the work was cancelled before it could produce a value.
 */
public class SCRATCHCancelledError extends SCRATCHError {

    private static final int CODE = 1000;

    public SCRATCHCancelledError() {
        super(SCRATCHCancelledError.class.getName(), CODE, "The operation was cancelled", null);
    }
}
