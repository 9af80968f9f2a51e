/*
 * Narrows the generic operation callback to the update-recording result type.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface UpdateRecordedRecordingOperationCallback extends OperationCallback<UpdateRecordedRecordingOperationResult>
{
}
