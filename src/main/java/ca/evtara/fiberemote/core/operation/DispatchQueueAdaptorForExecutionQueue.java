/*
 * Lets any execution queue serve where a dispatch queue is required by forwarding each added task,
 * unchanged, to the wrapped queue; it adds no ordering, filtering or priority handling of its own.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

/**
 * Adapts a {@link SCRATCHExecutionQueue} to the {@link SCRATCHDispatchQueue}
 * interface expected by {@link ca.evtara.fiberemote.core.operation.Operation}.
 */
public class DispatchQueueAdaptorForExecutionQueue implements SCRATCHDispatchQueue {

    private final SCRATCHExecutionQueue delegateQueue;

    public DispatchQueueAdaptorForExecutionQueue(SCRATCHExecutionQueue executionQueue) {
        this.delegateQueue = executionQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        delegateQueue.add(queueTask);
    }

}
