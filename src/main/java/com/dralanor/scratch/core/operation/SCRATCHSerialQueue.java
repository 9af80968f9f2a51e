package com.dralanor.scratch.core.operation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs its tasks one at a time, in the order they were added, on the delegate queue. A task that
 * adds another task runs to its end before the new one starts, even on a synchronous delegate.
 */
public class SCRATCHSerialQueue implements SCRATCHDispatchQueue, SCRATCHOperationQueue, SCRATCHNetworkQueue {

    private final SCRATCHExecutionQueue delegateQueue;
    private final Queue<SCRATCHQueueTask> pendingTasks = new ConcurrentLinkedQueue<SCRATCHQueueTask>();
    /**
     * True from the moment a task is handed to the delegate until that task has run.
     */
    private final AtomicBoolean taskInProgress = new AtomicBoolean(false);

    public SCRATCHSerialQueue(SCRATCHExecutionQueue delegateQueue) {
        // Without a delegate the tasks run on the thread that adds them, still one at a time.
        this.delegateQueue = delegateQueue == null ? SCRATCHSynchronousQueue.getInstance() : delegateQueue;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        pendingTasks.add(queueTask);
        startNextTaskIfIdle();
    }

    private void startNextTaskIfIdle() {
        if (taskInProgress.compareAndSet(false, true)) {
            final SCRATCHQueueTask nextTask = pendingTasks.poll();
            if (nextTask == null) {
                taskInProgress.set(false);
                // A task added between the poll and the reset found the flag set and did not
                // start; it is started here.
                if (!pendingTasks.isEmpty()) {
                    startNextTaskIfIdle();
                }
            } else {
                delegateQueue.add(new SCRATCHQueueTaskImpl(nextTask.getPriority()) {
                    @Override
                    public void run() {
                        try {
                            nextTask.run();
                        } finally {
                            taskInProgress.set(false);
                            startNextTaskIfIdle();
                        }
                    }
                });
            }
        }
    }
}
