/*
 * Narrows the generic operation callback to the delete-recording result type.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface DeleteRecordedRecordingOperationCallback extends OperationCallback<DeleteRecordedRecordingOperationResult>
{
}
