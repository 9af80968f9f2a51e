/*
 * Operation that schedules a recording and delivers a ScheduleRecordingOperationResult to the
 * callback set on it.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface ScheduleRecordingOperation extends Operation<ScheduleRecordingOperationResult>
{
    void setCallback(ScheduleRecordingOperationCallback callback);
}
