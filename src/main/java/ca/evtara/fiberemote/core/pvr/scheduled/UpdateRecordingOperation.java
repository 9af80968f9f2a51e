/*
 * Operation that yields a ScheduleRecordingOperationResult and takes a
 * ScheduleRecordingOperationCallback through setCallback.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface UpdateRecordingOperation extends Operation<ScheduleRecordingOperationResult>
{
    void setCallback(ScheduleRecordingOperationCallback callback);
}
