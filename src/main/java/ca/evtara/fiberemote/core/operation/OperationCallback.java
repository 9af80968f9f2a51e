package ca.evtara.fiberemote.core.operation;

/**
 * The <code>OperationCallback</code> interface defines a callback to report the
 * completion of an operation.
 * 
 * @param <T> The return type for the operation.
 */
public interface OperationCallback<T extends OperationResult> {

    /**
     * Notifies the completion of an operation.
     * 
     * @param result The operation result.
     */
    public void didFinish(T result);

}
