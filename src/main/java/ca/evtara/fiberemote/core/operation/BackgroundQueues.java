/*
 * Funnels tasks from three queues so that only one task at a time, across all of them, is handed
 * to its delegate and still running. Each add wraps the task, parks it in that queue's own list
 * and posts a start check to the serial queue. That check hands over at most one task, trying
 * dispatch, then operation, then network. The wrapper's completion clears the in-progress flag and
 * posts another start check. The flag is read and written only inside tasks posted to the serial
 * queue.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class handles separate background queues of tasks with the following limitations:
 * - At a given time, there is only ONE task in progress in the total of ALL the queues
 * - Dispatch tasks are started first, then operation tasks, then network tasks
 *
 * Each task is handed to the delegate queue of the background queue it has been added to.
 */
public class BackgroundQueues {

    /**
     * True from the moment a task is handed to a delegate until its wrapper reports completion, so
     * time spent waiting inside the delegate queue also counts as in progress.
     */
    private boolean aTaskIsInProgress = false;
    private final BackgroundExecutionQueue backgroundNetworkQueue;
    private final BackgroundExecutionQueue backgroundOperationQueue;
    private final BackgroundExecutionQueue backgroundDispatchQueue;

    private final SCRATCHSerialQueue serialQueue;

    public BackgroundQueues(SCRATCHSerialQueue serialOperationQueue, SCRATCHNetworkQueue delegateNetworkQueue, SCRATCHOperationQueue delegateSCRATCHOperationQueue, SCRATCHDispatchQueue delegateDispatchQueue) {
        backgroundNetworkQueue = new BackgroundExecutionQueue(delegateNetworkQueue);
        backgroundOperationQueue = new BackgroundExecutionQueue(delegateSCRATCHOperationQueue);
        backgroundDispatchQueue = new BackgroundExecutionQueue(delegateDispatchQueue);
        this.serialQueue = serialOperationQueue;
    }

    private void startNextBackgroundTaskIfRequired() {
        serialQueue.add(new NormalQueueTask() {
            @Override
            public void run() {
                if ( ! aTaskIsInProgress ) { // only if not still running something...
                    // The || chain stops at the first queue that hands a task over: with an empty
                    // dispatch list and two parked operation tasks, only the first operation task
                    // goes out and the network list is not polled.
                    aTaskIsInProgress = backgroundDispatchQueue.startNextAvailable() ||
                                        backgroundOperationQueue.startNextAvailable() ||
                                        backgroundNetworkQueue.startNextAvailable();
                }
            }
        });
    }

    private void onTaskCompleted() {
        serialQueue.add(new NormalQueueTask() {
            @Override
            public void run() {
                // Each completion pairs with the one start that set the flag; clearing it and then
                // posting a new start check lets the next parked task, from any of the three
                // lists, go out.
                Validate.isTrue(aTaskIsInProgress);
                aTaskIsInProgress = false;
                startNextBackgroundTaskIfRequired(); // start next if required
            }
        });
    }

    public SCRATCHOperationQueue getOperationQueue() {
        return backgroundOperationQueue;
    }

    public SCRATCHNetworkQueue getNetworkQueue() {
        return backgroundNetworkQueue;
    }

    public SCRATCHDispatchQueue getDispatchQueue() {
        return backgroundDispatchQueue;
    }
    public class BackgroundExecutionQueue implements SCRATCHDispatchQueue, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue {
        private ConcurrentLinkedQueue<SCRATCHQueueTask> queueTasks = new ConcurrentLinkedQueue<>();
        private final SCRATCHExecutionQueue delegateExecutionQueue;
        public BackgroundExecutionQueue(SCRATCHExecutionQueue delegateExecutionQueue) {
            this.delegateExecutionQueue = delegateExecutionQueue;
        }

        @Override
        public void add(SCRATCHQueueTask queueTask) {
            // If another task is running, the start check posted here does nothing and this task
            // waits until that task's completion triggers the next check.
            queueTasks.add(new BackgroundTask(queueTask));
            startNextBackgroundTaskIfRequired();
        }

        /**
         * @return true if a task has been handed to the delegate queue
         */
        public boolean startNextAvailable() {
            // Takes only the head of this list; an empty list returns false so the caller moves on
            // to the next queue.
            SCRATCHQueueTask nextTask = queueTasks.poll();
            final boolean hasTask;
            if (nextTask!=null) {
                delegateExecutionQueue.add(nextTask);
                hasTask = true;
            } else {
                hasTask = false;
            }
            return hasTask;
        }
    }


    public class BackgroundTask extends SCRATCHQueueTaskImpl {

        private final SCRATCHQueueTask delegate;

        public BackgroundTask(SCRATCHQueueTask queueTask) {
            super(queueTask.getPriority());
            this.delegate = queueTask;
        }

        @Override
        public void run() {
            // The finally clause reports completion even if the wrapped task throws, otherwise the
            // flag would stay set and no further task would start.
            try {
                delegate.run();
            } finally {
                onTaskCompleted();
            }
        }
    }
}
