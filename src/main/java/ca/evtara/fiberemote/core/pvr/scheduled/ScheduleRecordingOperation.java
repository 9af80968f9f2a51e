/*
 * An Operation producing a ScheduleRecordingOperationResult, with a setter for a callback typed to
 * that result.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface ScheduleRecordingOperation extends Operation<ScheduleRecordingOperationResult>
{
    void setCallback(ScheduleRecordingOperationCallback callback);
}
