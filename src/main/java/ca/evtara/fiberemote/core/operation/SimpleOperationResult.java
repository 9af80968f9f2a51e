/*
 * An OperationResult that also carries a typed success value. Once converted, cancellation, errors
 * and the value map onto a SCRATCHOperationResultResponse.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public class SimpleOperationResult<T> extends AbstractOperationResult
{
    protected T resultValue;

    /**
     * Creates a result that is already initialized with the value and marked executed.
     */
    public static <T> SimpleOperationResult<T> createSuccess(T successResult)
    {
        SimpleOperationResult<T> simpleOperationResult = new SimpleOperationResult<T>();
        simpleOperationResult.initializeWithResultValue(successResult);
        return simpleOperationResult;
    }


    /**
     * Allowed only once per instance, enforced through the initialized flag from
     * AbstractOperationResult; it also marks the result executed and returns this for chaining.
     */
    public SimpleOperationResult<T> initializeWithResultValue(T resultValue)
    {
        Validate.isTrue(this.initialized == false);
        this.resultValue = resultValue;
        setExecuted(true);
        this.initialized = true;

        return this;
    }


    public T getSuccessValue()
    {
        return resultValue;
    }

    /**
     * Cancellation is checked before errors, so a cancelled result that also has errors becomes a
     * cancelled response; only a result with neither carries the success value, which may be null.
     */
    public SCRATCHOperationResult<T> toSCRATCHOperationResult()
    {
        SCRATCHOperationResultResponse<T> response;

        if (isCancelled())
        {
            response = new SCRATCHOperationResultResponse<T>();
            response.initializeAsCancelled();
        }
        else if (hasErrors())
        {
            SCRATCHOperationResultResponse<T> operationResultInError = new SCRATCHOperationResultResponse<T>();
            operationResultInError.initializeWithErrors(Error.toScratchOperationErrors(getErrors()));

            response = operationResultInError;
        }
        else
        {
            SCRATCHOperationResultResponse<T> successfulOperationResult = new SCRATCHOperationResultResponse<T>(getSuccessValue());
            successfulOperationResult.initializeAsSuccess();

            response = successfulOperationResult;
        }
        return response;
    }
}
