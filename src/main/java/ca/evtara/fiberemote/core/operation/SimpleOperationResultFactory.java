/*
 * Adds to the result factory base a createSuccessResult method that takes an empty result from
 * createNewEmptyResult and initializes it with the value.
 */
package ca.evtara.fiberemote.core.operation;

public abstract class SimpleOperationResultFactory<OPERATION_RESULT_CLASS extends SimpleOperationResult, RESULT_VALUE_TYPE> extends OperationResultFactoryImpl<OPERATION_RESULT_CLASS>
{
    public SimpleOperationResultFactory(Class<OPERATION_RESULT_CLASS> operationResultClass)
    {
        super(operationResultClass);
    }

    /**
     * The result from createNewEmptyResult must not be initialized yet, since
     * initializeWithResultValue refuses a second initialization.
     */
    public OPERATION_RESULT_CLASS createSuccessResult(RESULT_VALUE_TYPE successResultValue)
    {
        final OPERATION_RESULT_CLASS operationResult = createNewEmptyResult();
        operationResult.initializeWithResultValue(successResultValue);
        return operationResult;
    }
}
