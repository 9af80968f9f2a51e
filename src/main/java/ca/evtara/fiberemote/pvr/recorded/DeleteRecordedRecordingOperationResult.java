/*
 * Carries the outcome of deleting a recorded recording; it adds no data to
 * AbstractOperationResult, so a success is just a fresh instance.
 */
package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

/**
 * Model that holds the result of a {@link DeleteRecordedRecordingOperation}
 */
public class DeleteRecordedRecordingOperationResult extends AbstractOperationResult
{
    public static DeleteRecordedRecordingOperationResult createSuccess()
    {
        DeleteRecordedRecordingOperationResult operationResult = new DeleteRecordedRecordingOperationResult();
        return operationResult;
    }
}
