/*
 * Binds OperationCallback to ScheduleRecordingOperationResult for schedule operations.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface ScheduleRecordingOperationCallback extends OperationCallback<ScheduleRecordingOperationResult>
{
}
