/*
 * Operation that applies an UpdatedRecording change and reports through the same callback type as
 * scheduling.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface UpdateRecordingOperation extends Operation<ScheduleRecordingOperationResult>
{

    void setCallback(ScheduleRecordingOperationCallback callback);
}
