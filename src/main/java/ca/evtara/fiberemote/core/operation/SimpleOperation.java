/*
 * An operation whose work is a single synchronous step: internalRun calls the subclass's
 * simpleExecute and passes the returned result straight to dispatchResult.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public abstract class SimpleOperation<T extends OperationResult> extends AbstractOperation<T> implements Operation<T>
{
    public SimpleOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    public void internalRun()
    {
        final T result = simpleExecute();
        dispatchResult(result);
    }

    protected abstract T simpleExecute();
}
