/*
 * The contract for an operation's result: callers query its errors and whether it was cancelled,
 * and the result is filled by one of the initialize methods, as cancelled or with errors.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.Error;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public interface OperationResult
{
    public List<Error> getErrors();
    public boolean hasErrors();
    public boolean isCancelled();

    public void initializeAsCancelled();
    public void initializeWithSingleError(Error error);
    public void initializeWithErrors(List<Error> errors);
    public void initializeWithScratchErrors(List<SCRATCHOperationError> errors);
}
