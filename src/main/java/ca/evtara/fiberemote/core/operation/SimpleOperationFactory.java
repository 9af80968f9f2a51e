/*
 * A base for fluent factories: the setters return this so they can be chained, and subclasses call
 * validateMandatoryParameters to require that both queues were set before building anything.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class SimpleOperationFactory
{
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;

    public SimpleOperationFactory setOperationQueue(SCRATCHOperationQueue operationQueue)
    {
        this.operationQueue = operationQueue;
        return this;
    }

    public SimpleOperationFactory setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
    {
        this.dispatchQueue = dispatchQueue;
        return this;
    }

    protected void validateMandatoryParameters()
    {
        Validate.notNull(operationQueue, "The operation queue cannot be null");
        Validate.notNull(dispatchQueue, "The dispatchQueue queue cannot be null");
    }
}
