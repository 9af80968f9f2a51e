package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

/**
 * Interface that describe the callback for an update recorded recording
 */
public interface UpdateRecordedRecordingOperationCallback extends OperationCallback<UpdateRecordedRecordingOperationResult>
{
}
