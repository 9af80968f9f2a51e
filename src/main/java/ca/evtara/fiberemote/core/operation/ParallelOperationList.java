/*
 * Runs a group of Operation objects on top of a ParallelAsyncExecutionList, which uses each
 * operation as its tag and its OperationResult as the stored value. Operations are added, then
 * startAll starts them, and each operation's completion must be fed back through
 * operationCompleted. When every added operation has reported, or when cancelAll runs, a task is
 * queued on the dispatch queue. That task calls the AllOperationCompletedListener unless the list
 * is cancelled by then, and then runs the doNotifyAllOperationCompleted hook.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class to execute a list of operations in parallel and be
 * notified when they are all completed. You can attach a callback to be
 * notified of each operation in the order they were added.
 */

public class ParallelOperationList<T extends OperationResult> implements SCRATCHCancelable
{
    /**
     * Built with the single-argument constructor, so the inner list uses its own default queue;
     * only this class's all-completed task goes through the queue passed to the constructor.
     */
    private final ParallelAsyncExecutionList parallelExecutionList;
    private OrderedOperationCompletedListener orderedOperationCompletedlistener;

    /**
     * Every operation added and not cleared; completed operations stay in it, and startAll and
     * cancelAll work on copies of it.
     */
    public final Set<Operation> pendingOperationSet = new HashSet<Operation>();

    private AllOperationCompletedListener listener;
    private final SCRATCHDispatchQueue dispatchQueue;
    private boolean cancelAllOnFirstError;
    /**
     * Once true, later completions are ignored and further cancelAll calls do nothing.
     */
    private boolean cancelled;

    // =================================
    // == Callback

    public static interface AllOperationCompletedListener
    {
        public void onAllOperationCompleted(ParallelOperationList sender);
    }

    public static interface OrderedOperationCompletedListener<T>
    {
        public void onOrderedOperationCompleted(final int index, Operation operation, T result);
    }

    // =================================
    // == Methods

    public ParallelOperationList(AllOperationCompletedListener listener)
    {
        this(listener, SCRATCHSynchronousQueue.getInstance());
    }

    public ParallelOperationList(AllOperationCompletedListener listener, SCRATCHDispatchQueue dispatchQueue)
    {
        this.listener = listener;
        this.dispatchQueue = dispatchQueue;
        this.parallelExecutionList = new ParallelAsyncExecutionList(onAllExecutionCompletedListener());
    }

    private ParallelAsyncExecutionList.AllExecutionCompletedListener onAllExecutionCompletedListener()
    {
        return new ParallelAsyncExecutionList.AllExecutionCompletedListener()
        {
            @Override
            public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
            {
                notifyAllOperationCompleted();
            }
        };
    }

    /**
     * A null operation is ignored and gives false; the inner list checks for an operation added
     * twice before the set is touched.
     */
    public boolean add(Operation operation)
    {
        boolean isStarted = false;
        if (operation != null)
        {
            this.parallelExecutionList.add(operation);
            isStarted = this.pendingOperationSet.add(operation);
        }
        return isStarted;
    }

    public void startAll()
    {
        // Starts a copy of the set, so the order follows HashSet iteration rather than add order,
        // and the set may change while the operations start.
        ArrayList<Operation> operationListCopy = new ArrayList<Operation>(this.pendingOperationSet);
        if (operationListCopy.isEmpty())
        {
            // if there is no pending operation, we must notify that all operations are completed
            notifyAllOperationCompleted();
        }
        else
        {
            for (Operation operation : operationListCopy)
            {
                operation.start();
            }
        }
    }

    public void operationCompleted(Operation completedOperation, OperationResult completedOperationResult)
    {
        if (!cancelled)
        {
            parallelExecutionList.executionCompleted(completedOperation, completedOperationResult);

            // The result is recorded first, so a failing result is still stored and sent to the
            // ordered listener before the others are cancelled; a cancelled result counts as a
            // failure here.
            if (cancelAllOnFirstError && (completedOperationResult.hasErrors() || completedOperationResult.isCancelled()))
            {
                cancelAll();
            }
        }
    }

    /**
     * Must be called before any add, because the inner list hands out its ordered event only while
     * it has no tags; the callback reads the field when an event arrives, so it uses the listener
     * set most recently.
     */
    public void setOrderedOperationCompletedlistener(OrderedOperationCompletedListener<T> orderedOperationCompletedlistener)
    {
        this.orderedOperationCompletedlistener = orderedOperationCompletedlistener;

        final ParallelOperationList list = this;
        parallelExecutionList.getOnOperationCompletedInSequence().subscribe(new SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData eventData)
            {
                list.orderedOperationCompletedlistener.onOrderedOperationCompleted(eventData.getIndex(), (Operation) eventData.getTag(), eventData.getResult());
            }
        });
    }

    /**
     * With no listener nothing is queued, so the doNotifyAllOperationCompleted hook does not run
     * either; the cancelled flag is read when the task runs, not when it is queued.
     */
    private void notifyAllOperationCompleted()
    {
        AllOperationCompletedListener listenerCopy = listener;
        if (listenerCopy != null)
        {
            final AllOperationCompletedListener listenerCopyFinal = listenerCopy;
            final ParallelOperationList list = this;
            dispatchQueue.add(new NormalQueueTask()
            {
                @Override
                public void run()
                {
                    if (!cancelled)
                    {
                        listenerCopyFinal.onAllOperationCompleted(list);
                    }
                    doNotifyAllOperationCompleted();
                }
            });
        }
    }

    protected void doNotifyAllOperationCompleted()
    {
        // Hook for subclasses, called after the completion notification
    }

    /**
     * Clearing the listener first means the notification from cancelAll queues nothing.
     */
    public synchronized void removeCallbackAndCancelAll()
    {
        this.listener = null;
        cancelAll();
    }

    /**
     * Only the first call acts: it cancels each pending operation through removeCallbackAndCancel
     * while holding the lock, then queues the completion task outside the lock; because cancelled
     * is now set, that task skips the listener and runs only the hook.
     */
    public void cancelAll()
    {
        boolean mustNotifyAllOperationCompleted = false;

        synchronized (this)
        {
            if (!cancelled)
            {
                cancelled = true;
                ArrayList<Operation> operationListCopy = new ArrayList<Operation>(this.pendingOperationSet);
                for (Operation operation : operationListCopy)
                {
                    operation.removeCallbackAndCancel();
                }
                mustNotifyAllOperationCompleted = true;
            }
        }

        if (mustNotifyAllOperationCompleted)
        {
            notifyAllOperationCompleted();
        }
    }

    /**
     * Empties both the pending set and the inner list; this class's cancelled flag and listener
     * are left as they are.
     */
    public void clear()
    {
        this.pendingOperationSet.clear();
        this.parallelExecutionList.clear();

    }

    public int size()
    {
        return parallelExecutionList.size();
    }

    /**
     * Result at the given add position; null if the operation has not completed or completed with
     * null, and the cast to T is unchecked.
     */
    public T getOperationResult(int index)
    {
        return (T) parallelExecutionList.getResultAtIndex(index);
    }

    public OperationResult getOperationResult(Operation operation)
    {
        return (OperationResult) parallelExecutionList.getResultFor(operation);
    }

    public boolean isCancelAllOnFirstError()
    {
        return cancelAllOnFirstError;
    }


    public void setCancelAllOnFirstError(boolean cancelAllOnFirstError)
    {
        this.cancelAllOnFirstError = cancelAllOnFirstError;
    }

    public Operation getOperation(int index)
    {
        return (Operation) parallelExecutionList.getTagAtIndex(index);
    }

    /**
     * Builds the list in add order, with null for operations that have not completed.
     */
    public List<T> getAllOperationResults()
    {
        final int size = parallelExecutionList.size();
        List<T> results = new ArrayList<T>(size);
        for (int i = 0; i < size; i++)
        {
            results.add((T) parallelExecutionList.getResultAtIndex(i));
        }

        return results;
    }

    @Override
    public void cancel()
    {
        cancelAll();
    }
}
