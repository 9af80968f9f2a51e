/*
 * Extends the parallel operation list so a caller can start all operations and block until the
 * completion notification fires. startAllAndWait creates a zero-permit semaphore, and the
 * overridden completion hook releases it after the base notification has run.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.operation.ParallelOperationList;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.concurrent.Semaphore;

public class WaitAllParallelOperationList extends ParallelOperationList
{
    /**
     * Stays null until startAllAndWait is first called; when startAll is used on its own,
     * completions release nothing.
     */
    private Semaphore allOperationCompletedSemaphore;

    public WaitAllParallelOperationList(AllOperationCompletedListener listener)
    {
        super(listener);
    }

    public WaitAllParallelOperationList(AllOperationCompletedListener listener, SCRATCHDispatchQueue dispatchQueue)
    {
        super(listener, dispatchQueue);
    }

    @Override
    protected void doNotifyAllOperationCompleted()
    {
        super.doNotifyAllOperationCompleted();
        if (allOperationCompletedSemaphore != null)
        {
            allOperationCompletedSemaphore.release();
        }
    }

    public void startAllAndWait()
    {
        // Created before startAll, so a completion reported during startAll itself still leaves a
        // permit for acquire to take.
        allOperationCompletedSemaphore = new Semaphore(0);
        try
        {
            startAll();
            allOperationCompletedSemaphore.acquire();
        }
        catch (InterruptedException e)
        {
            // Interruption is rethrown unchecked, so callers need not declare
            // InterruptedException.
            throw new RuntimeException(e);
        }
    }
}
