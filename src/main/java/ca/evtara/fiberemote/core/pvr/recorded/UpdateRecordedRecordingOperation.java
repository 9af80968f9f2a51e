/*
 * Declares an operation whose result is an UpdateRecordedRecordingOperationResult and which takes
 * a matching typed callback.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

public interface UpdateRecordedRecordingOperation extends Operation<UpdateRecordedRecordingOperationResult>
{
    void setCallback(UpdateRecordedRecordingOperationCallback callback);
}
