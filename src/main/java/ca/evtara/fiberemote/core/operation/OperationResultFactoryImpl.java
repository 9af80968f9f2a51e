/*
 * A base for factories that produce one OperationResult subtype: subclasses supply
 * createNewEmptyResult, and the constructor keeps the result class it is given.
 */
package ca.evtara.fiberemote.core.operation;

public abstract class OperationResultFactoryImpl<T extends OperationResult>
{
    private final Class<T> operationResultClass;

    public OperationResultFactoryImpl(Class<T> operationResultClass)
    {
        this.operationResultClass = operationResultClass;
    }
    
    protected abstract T createNewEmptyResult();
}
