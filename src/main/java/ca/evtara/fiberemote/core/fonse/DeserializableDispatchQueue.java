/*
 * Forwards queued tasks to the current environment's dispatch queue, with the delegate filled from
 * EnvironmentFactory.currentEnvironment through the proxy base class hook.
 */
package ca.evtara.fiberemote.core.fonse;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

/**
 * A {@link SCRATCHDispatchQueue} that delegates to the current environment's dispatch queue.
 */
public class DeserializableDispatchQueue extends DeserializableProxy<SCRATCHDispatchQueue> implements SCRATCHDispatchQueue {
    /**
     * Overrides the base class hook that assigns delegate.
     */
    @Override
    protected void initializeFields() {
        delegate = EnvironmentFactory.currentEnvironment.dispatchQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        delegate.add(queueTask);
    }
}
