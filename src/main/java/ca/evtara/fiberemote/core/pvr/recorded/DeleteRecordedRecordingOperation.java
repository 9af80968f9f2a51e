/*
 * Declares an operation whose result is a DeleteRecordedRecordingOperationResult and which takes a
 * callback typed to that result.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

public interface DeleteRecordedRecordingOperation extends Operation<DeleteRecordedRecordingOperationResult>
{
    void setCallback(DeleteRecordedRecordingOperationCallback callback);
}
