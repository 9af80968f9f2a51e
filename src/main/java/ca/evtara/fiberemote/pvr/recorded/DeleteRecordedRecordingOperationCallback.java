package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

/**
 * Interface that describe the callback for an operation that delete a recorder recording
 */
public interface DeleteRecordedRecordingOperationCallback extends OperationCallback<DeleteRecordedRecordingOperationResult>
{
}
