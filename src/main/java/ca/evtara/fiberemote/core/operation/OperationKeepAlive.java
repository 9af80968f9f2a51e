package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.Validate;

/**
 * This object will hold a {@link ca.evtara.fiberemote.core.operation.Operation} reference until the {@link #operationDone()} method is called.
 */
public class OperationKeepAlive {
    /**
     * A strong reference keeps the operation reachable until operationDone is called. Calling it
     * again has no further effect.
     */
    private Operation operation;

    public OperationKeepAlive (Operation operation) {
        Validate.notNull(operation);
        this.operation = operation;
    }

    public void operationDone() {
        operation = null;
    }
}
