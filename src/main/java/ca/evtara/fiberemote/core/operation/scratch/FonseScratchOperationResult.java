/*
 * Holds either a success value or a list of core errors, on top of the state flags kept by
 * AbstractOperationResult, and converts itself into the SCRATCH framework's result type. A caller
 * builds it through one of the constructors and then calls toScratchOperationResult. That method
 * picks success, errors or cancelled from the base state, in that order.
 */
package ca.evtara.fiberemote.core.operation.scratch;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.util.ArrayList;
import java.util.List;

public class FonseScratchOperationResult<T> extends AbstractOperationResult
{
    private T successValue;

    /**
     * Returns an instance on which this class sets neither a success value nor errors.
     */
    public static <T> FonseScratchOperationResult<T> createEmpty()
    {
        return new FonseScratchOperationResult<T>();
    }

    private FonseScratchOperationResult()
    {

    }

    public FonseScratchOperationResult(T successValue)
    {
        initializeAsSuccess();
        this.successValue = successValue;
    }

    public FonseScratchOperationResult(List<ca.evtara.fiberemote.core.Error> errors)
    {
        initializeWithErrors(errors);
    }

    public T getSuccessValue()
    {
        return successValue;
    }

    /**
     * Executed is checked before errors, so a result that is both executed and erroneous converts
     * as a success. When none of executed, errors or cancelled holds, it throws.
     */
    public SCRATCHOperationResult<T> toScratchOperationResult()
    {
        SCRATCHOperationResultResponse result;
        if (isExecuted())
        {
            result = new SCRATCHOperationResultResponse<T>(getSuccessValue());
        }
        else if (hasErrors())
        {
            result = new SCRATCHOperationResultResponse<T>(getScratchOperationErrorList());
        }
        else if (isCancelled())
        {
            result = new SCRATCHOperationResultResponse<T>();
            result.initializeAsCancelled();
        }
        else
        {
            throw new RuntimeException("Unexpected condition");
        }
        return result;
    }

    /**
     * Copies the errors into a new list typed on SCRATCHOperationError, which is the type the
     * error constructor of the response takes.
     */
    private List<SCRATCHOperationError> getScratchOperationErrorList()
    {
        List<SCRATCHOperationError> result = new ArrayList<SCRATCHOperationError>();
        result.addAll(getErrors());
        return result;
    }

}
