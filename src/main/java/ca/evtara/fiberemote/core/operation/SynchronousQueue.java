/*
 * Runs each added task at once on the caller's thread, so one shared instance can serve as any of
 * the four queue types. The static helpers substitute that shared instance when a queue argument
 * is null.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

public class SynchronousQueue implements DispatchQueue, ExecutionQueue, NetworkQueue, OperationQueue{

    private static final SynchronousQueue INSTANCE = new SynchronousQueue();

    public static SynchronousQueue getInstance() {
        return INSTANCE;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        // The task finishes before add returns, and any unchecked exception it throws reaches the
        // caller of add.
        queueTask.run();
    }


    /**
     * Lets callers pass null and get synchronous execution on the caller's thread instead.
     */
    public static OperationQueue nullSafeOperationQueue(OperationQueue operationQueue) {
        return (operationQueue == null) ? getInstance() : operationQueue;
    }

    public static DispatchQueue nullSafeDispatchQueue(DispatchQueue dispatchQueue) {
        return (dispatchQueue == null) ? getInstance() : dispatchQueue;
    }

}
