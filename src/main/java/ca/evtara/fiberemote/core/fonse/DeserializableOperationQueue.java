/*
 * Forwards queued tasks to the current environment's operation queue, with the delegate filled
 * from EnvironmentFactory.currentEnvironment through the proxy base class hook.
 */
package ca.evtara.fiberemote.core.fonse;

import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

/**
 * A {@link SCRATCHOperationQueue} that delegates to the current environment's operation queue.
 */
public class DeserializableOperationQueue extends DeserializableProxy<SCRATCHOperationQueue> implements SCRATCHOperationQueue {

    /**
     * Overrides the base class hook that assigns delegate.
     */
    @Override
    protected void initializeFields() {
        delegate = EnvironmentFactory.currentEnvironment.operationQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        delegate.add(queueTask);
    }

}
