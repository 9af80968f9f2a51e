package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

/**
 * Base {@link QueueTask} that runs with the priority set to
 * {@link SCRATCHQueueTask.Priority#NORMAL}.
 */
public abstract class NormalQueueTask implements QueueTask {

    /**
     * The priority is fixed and cannot be changed per instance.
     */
    @Override
    public SCRATCHQueueTask.Priority getPriority() {
        return SCRATCHQueueTask.Priority.NORMAL;
    }
}
