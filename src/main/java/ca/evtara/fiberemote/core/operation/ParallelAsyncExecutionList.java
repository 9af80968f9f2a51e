/*
 * Tracks a group of asynchronous executions, each named by a tag, and keeps the result each one
 * reports. add registers tags in order. executionCompleted records a result under the object's
 * lock, and once the completion count equals the number of tags it queues an
 * AllExecutionCompletedListener call on the dispatch queue. The inner
 * OrderedOperationCompletionManager replays results in the order the tags were added, and holds
 * back a later result until every earlier tag has completed. Ordered subscribers must attach
 * before the first add. With automatic cleanup on, the listener and the ordered event are released
 * once everything has been delivered.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ParallelAsyncExecutionList
{
    /**
     * Sentinel stored in place of a null result, so a null map value always means the tag has not
     * completed yet.
     */
    private static final Object NULL_OBJECT_RESULT = new Object();

    /**
     * tags keeps add order for index lookups; resultByTag holds null for each tag until that tag
     * completes.
     */
    private List<Object> tags = new ArrayList<Object>();
    private Map<Object, Object> resultByTag = new HashMap<Object, Object>();

    private OrderedOperationCompletionManager orderedOperationCompletionManager = new OrderedOperationCompletionManager();

    /**
     * Number of tags that have reported a result; executionCompleted compares it with
     * resultByTag.size() to detect that every tag has completed.
     */
    private int completedExecutionCount;
    private final SCRATCHDispatchQueue dispatchQueue;
    /**
     * When true, this list drops the listener once the completion task is queued, and the ordered
     * event is cleaned up once every result has been sent.
     */
    private boolean automaticCleanupAfterCompletion = true;
    private AllExecutionCompletedListener listener;

    public static interface AllExecutionCompletedListener
    {
        public void onAllExecutionCompleted(ParallelAsyncExecutionList sender);
    }

    /**
     * Payload of the ordered event: the tag's position in add order, the tag itself, and its
     * result, which stays null until the manager fills it just before notifying.
     */
    public static class OnOrderedOperationCompletedEventData
    {
        private final int index;
        private final Object tag;
        private Object result;

        public OnOrderedOperationCompletedEventData(int index, Object tag)
        {
            this.index = index;
            this.tag = tag;
        }

        public int getIndex()
        {
            return index;
        }

        public Object getTag()
        {
            return tag;
        }

        public Object getResult()
        {
            return result;
        }
    }

    public ParallelAsyncExecutionList(AllExecutionCompletedListener listener)
    {
        this(listener, SCRATCHSynchronousQueue.getInstance());
    }

    public ParallelAsyncExecutionList(AllExecutionCompletedListener listener, SCRATCHDispatchQueue dispatchQueue)
    {
        this.listener = listener;
        this.dispatchQueue = dispatchQueue;

    }

    public void setAutomaticCleanupAfterCompletion(boolean automaticCleanupAfterCompletion)
    {
        this.automaticCleanupAfterCompletion = automaticCleanupAfterCompletion;
    }

    /**
     * Registers a tag, which must not already be registered because the map is keyed by tag; the
     * tag also gets a slot in the ordered queue, so add order sets the ordered event's index.
     */
    public void add(Object executionTag)
    {
        Validate.isTrue(resultByTag.containsKey(executionTag) == false);
        tags.add(executionTag);
        resultByTag.put(executionTag, null);
        orderedOperationCompletionManager.add(executionTag);
    }

    public void executionCompleted(Object executionTag, Object completedResult)
    {
        boolean mustNotifyExecutionCompleted = false;
        synchronized (this)
        {
            Validate.isTrue(resultByTag.containsKey(executionTag), "Execution tag is not registered: " + executionTag);

            // Swap null for the sentinel so the stored value marks completion; getResultFor and
            // the ordered manager turn it back into null.
            completedResult = completedResult != null ? completedResult : NULL_OBJECT_RESULT;

            // A non-null stored value means this tag had already completed.
            Object previousValue = resultByTag.get(executionTag);
            if (previousValue != null)
            {
                throw new ExecutionAlreadyCompleted("'executionCompleted' called twice for tag: " + executionTag);
            }

            // Example: with three tags, the third distinct completion makes the count 3, which
            // equals the map size and sets the flag.
            completedExecutionCount++;
            resultByTag.put(executionTag, completedResult);

            if (completedExecutionCount == resultByTag.size())
            {
                mustNotifyExecutionCompleted = true;
            }
        }

        // Runs outside the lock and sends any results that now form an unbroken run from the front
        // of the add order; for the final completion, this happens before the all-completed task
        // is queued.
        orderedOperationCompletionManager.processNewResults();
        if (mustNotifyExecutionCompleted)
        {
            notifyAllExecutionCompleted();
        }
    }

    private void notifyAllExecutionCompleted()
    {
        // Copied to a local so that clearing the field below does not affect the task already
        // queued.
        AllExecutionCompletedListener listenerCopy = listener;
        if (listenerCopy != null)
        {
            dispatchQueue.add(new NotifyAllExecutionCompletedTask(this, listenerCopy));
        }

        if (automaticCleanupAfterCompletion)
        {
            // Release the listener once the completion notification has been queued
            listener = null;
        }
    }

    /**
     * Index follows add order.
     */
    public Object getTagAtIndex(int index)
    {
        return tags.get(index);
    }

    /**
     * Only allowed while no tag has been added, so a subscriber cannot miss results already sent
     * in order.
     */
    public SCRATCHObservable<OnOrderedOperationCompletedEventData> getOnOperationCompletedInSequence()
    {
        Validate.isTrue(tags.isEmpty(), "You must attach OrderedListener before adding tasks");
        return orderedOperationCompletionManager.onOperationCompletedInSequenceEvent;
    }

    /**
     * The tag must be registered; returns null both for a tag not yet completed and for one that
     * completed with null.
     */
    public Object getResultFor(Object tag)
    {
        Validate.isTrue(resultByTag.containsKey(tag));
        return replaceNullObjectResult(resultByTag.get(tag));
    }

    private Object replaceNullObjectResult(Object result)
    {
        return result == NULL_OBJECT_RESULT ? null : result;
    }

    public Object getResultAtIndex(int index)
    {
        Object tag = tags.get(index);
        return getResultFor(tag);
    }

    public int size()
    {
        return tags.size();
    }

    /**
     * Resets the tags, the results and the ordered manager, and drops the listener; the old
     * ordered event is cleaned up, so ordered subscribers must subscribe again, which
     * getOnOperationCompletedInSequence allows because tags is now empty.
     */
    public void clear()
    {
        listener = null;
        orderedOperationCompletionManager.cleanup();
        orderedOperationCompletionManager = new OrderedOperationCompletionManager();
        resultByTag = new HashMap<Object, Object>();
        tags = new ArrayList<Object>();
    }

    /**
     * Dispatch-queue task that calls the captured listener with the list.
     */
    private static class NotifyAllExecutionCompletedTask extends NormalQueueTask
    {
        private final ParallelAsyncExecutionList parallelAsyncExecutionList;
        private final AllExecutionCompletedListener listener;

        public NotifyAllExecutionCompletedTask(ParallelAsyncExecutionList parallelAsyncExecutionList, AllExecutionCompletedListener listener)
        {
            this.parallelAsyncExecutionList = parallelAsyncExecutionList;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            listener.onAllExecutionCompleted(parallelAsyncExecutionList);
        }
    }

    /**
     * Thrown when executionCompleted is called a second time for the same tag.
     */
    public static class ExecutionAlreadyCompleted extends RuntimeException
    {
        public ExecutionAlreadyCompleted(String detailMessage)
        {
            super(detailMessage);
        }
    }

    /**
     * Inner class, so it reads the outer resultByTag, dispatchQueue and
     * automaticCleanupAfterCompletion directly.
     */
    private class OrderedOperationCompletionManager
    {
        private final SCRATCHObservableImpl<OnOrderedOperationCompletedEventData> onOperationCompletedInSequenceEvent = new SCRATCHObservableImpl<OnOrderedOperationCompletedEventData>(false, dispatchQueue);

        private Queue<OnOrderedOperationCompletedEventData> operationResultsInSequenceToDispatch = new ConcurrentLinkedQueue<OnOrderedOperationCompletedEventData>();

        public void add(Object executionTag)
        {
            // The index is the queue's current length; before any result has been sent this equals
            // the count of tags added so far, for example A, B and C get 0, 1 and 2.
            OnOrderedOperationCompletedEventData onOrderedOperationCompletedEventData = new OnOrderedOperationCompletedEventData(operationResultsInSequenceToDispatch.size(), executionTag);
            operationResultsInSequenceToDispatch.offer(onOrderedOperationCompletedEventData);
        }

        /**
         * Walks the queue from its head and stops at the first tag that has no result. Example:
         * with A, B and C added and B completed first, the head A has no result, so nothing is
         * sent; when A completes, A and then B are sent and C stays queued.
         */
        public synchronized void processNewResults()
        {
            OnOrderedOperationCompletedEventData nextOperationDataToDispatch;
            while ((nextOperationDataToDispatch = operationResultsInSequenceToDispatch.peek()) != null)
            {
                Object result = resultByTag.get(nextOperationDataToDispatch.getTag());
                if (result == null)
                {
                    break;
                }

                // Fill the payload before notifying, turning the sentinel back into null.
                nextOperationDataToDispatch.result = replaceNullObjectResult(result);
                onOperationCompletedInSequenceEvent.notifyEvent(nextOperationDataToDispatch);
                // Once the event has been notified, remove it from the queue
                operationResultsInSequenceToDispatch.poll();
            }

            // Once every queued tag has been sent, the event is cleaned up and the queue is
            // replaced with an empty one.
            if (automaticCleanupAfterCompletion && operationResultsInSequenceToDispatch.isEmpty())
            {
                cleanup();
            }
        }

        private void cleanup()
        {
            onOperationCompletedInSequenceEvent.cleanup();
            operationResultsInSequenceToDispatch.clear();
            operationResultsInSequenceToDispatch = new ConcurrentLinkedQueue<OnOrderedOperationCompletedEventData>();
        }
    }
}
