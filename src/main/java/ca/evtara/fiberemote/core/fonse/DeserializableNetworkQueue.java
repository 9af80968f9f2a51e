/*
 * Forwards queued tasks to the current environment's network queue; it implements both
 * SCRATCHExecutionQueue and SCRATCHNetworkQueue, and its single add method serves both interfaces.
 */
package ca.evtara.fiberemote.core.fonse;

import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

/**
 * A {@link SCRATCHNetworkQueue} that delegates to the current environment's network queue.
 */
public class DeserializableNetworkQueue extends DeserializableProxy<SCRATCHNetworkQueue> implements SCRATCHExecutionQueue, SCRATCHNetworkQueue {

    /**
     * Overrides the base class hook that assigns delegate.
     */
    @Override
    protected void initializeFields() {
        delegate = EnvironmentFactory.currentEnvironment.networkQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        delegate.add(queueTask);
    }
}
