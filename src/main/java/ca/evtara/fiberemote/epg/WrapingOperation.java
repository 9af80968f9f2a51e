/*
 * Base class for an operation that runs another operation and passes on a possibly altered copy of
 * its result. Starting it starts only the inner operation; its own run step does nothing. When the
 * inner operation finishes, its result is routed by state to one of three overridable hooks, and
 * the value returned is dispatched as this operation's result. Cancelling cancels the inner
 * operation and then this one.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.DispatchQueueAdaptorForExecutionQueue;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.OperationResult;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public abstract class WrapingOperation<T extends AbstractOperationResult> extends AbstractOperation<T>
{
    private final Operation<T> delegateOperation;
    
    public WrapingOperation(OperationQueue executionQueue, DispatchQueue dispatchQueue, Operation<T> delegateOperation)
    {
        super(executionQueue, dispatchQueue);
        this.delegateOperation = delegateOperation;
        
        // The subscription is made in the constructor, before start can be called, so an inner
        // operation that finishes quickly is not missed; the callback runs on the execution queue
        // through the adaptor.
        delegateOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<T>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T delegateOperationResult)
            {
                T decoratedResult = decorateOperationResult(delegateOperationResult);
                dispatchResult(decoratedResult);
            }
        }, new DispatchQueueAdaptorForExecutionQueue(executionQueue));
    }
    
    protected T decorateSuccessfullOperationResult(T delegateOperationResult)
    {
        return delegateOperationResult;
    }
    
    protected T decorateCancelledSuccessfullOperationResult(T delegateOperationResult)
    {
        return delegateOperationResult;
    }
    
    protected T decorateFailedOperationResult(T delegateOperationResult)
    {
        return delegateOperationResult;
    }
    
    /**
     * States are checked in the order executed, cancelled, errors, and a result in none of these
     * states throws RuntimeException. For example, a result that is both executed and has errors
     * goes to the success hook.
     */
    protected T decorateOperationResult(T delegateOperationResult)
    {
        OperationResult result;
        if (delegateOperationResult.isExecuted())
        {
            result = decorateSuccessfullOperationResult(delegateOperationResult);
        }
        else if (delegateOperationResult.isCancelled())
        {
            result = decorateCancelledSuccessfullOperationResult(delegateOperationResult);
        }
        else if (delegateOperationResult.hasErrors())
        {
            result = decorateFailedOperationResult(delegateOperationResult);
        }
        else
        {
            throw new RuntimeException("Unexpected operation state");
        }
        
        return (T) result;
    }
    
    @Override
    protected void internalRun()
    {
    }
    
    @Override
    public void cancel()
    {
        delegateOperation.cancel();
        super.cancel();
    }
    
    @Override
    public void start()
    {
        delegateOperation.start();
    }
    
    public Operation<T> getDelegateOperation()
    {
        return delegateOperation;
    }
}
