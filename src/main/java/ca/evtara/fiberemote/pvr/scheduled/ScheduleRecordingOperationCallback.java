/*
 * Callback type that receives the result of both schedule and update recording operations.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface ScheduleRecordingOperationCallback extends OperationCallback<ScheduleRecordingOperationResult>
{
}
