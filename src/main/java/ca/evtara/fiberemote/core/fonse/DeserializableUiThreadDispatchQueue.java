/*
 * Dispatch queue that can be serialized; it picks up the current environment's UI thread queue
 * whenever it is built or read back and forwards every added task to it.
 */
package ca.evtara.fiberemote.core.fonse;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

public class DeserializableUiThreadDispatchQueue extends DeserializableProxy<SCRATCHDispatchQueue> implements SCRATCHDispatchQueue
{

    @Override
    protected void initializeFields()
    {
        // `EnvironmentFactory.currentEnvironment` must be set before construction or
        // deserialization; if it is null, this line throws `NullPointerException`.
        delegate = EnvironmentFactory.currentEnvironment.uiThreadDispatchQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask)
    {
        delegate.add(queueTask);
    }
}
