/*
 * Result of deleting a recorded recording; createSuccess returns a new instance and sets nothing
 * on it.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class DeleteRecordedRecordingOperationResult extends AbstractOperationResult
{
    public static DeleteRecordedRecordingOperationResult createSuccess()
    {
        return new DeleteRecordedRecordingOperationResult();
    }
}
