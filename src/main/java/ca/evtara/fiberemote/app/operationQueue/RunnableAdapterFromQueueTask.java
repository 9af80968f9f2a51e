/*
 * Wraps a queue task as a Runnable so it can be passed to APIs that take one; run simply delegates
 * to the task.
 */
package ca.evtara.fiberemote.app.operationQueue;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

public class RunnableAdapterFromQueueTask implements Runnable
{

    private SCRATCHQueueTask queueTask;

    public RunnableAdapterFromQueueTask(SCRATCHQueueTask queueTask)
    {
        this.queueTask = queueTask;
    }

    @Override
    public void run()
    {
        queueTask.run();
    }


}
