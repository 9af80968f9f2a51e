/*
 * Narrows the generic operation callback to the cancel-scheduled-recording result type.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface CancelScheduledRecordingOperationCallback extends OperationCallback<CancelScheduledRecordingOperationResult>
{
}
