/*
 * Receives the outcome of scheduling a recording: success, a conflict with the given item, or a
 * RecordingError.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.pvr.BasePvrItem;

public interface ScheduleRecordingListener
{
    void onRecordingScheduleSuccess();
    void onRecordingConflict(BasePvrItem conflictItem);
    void onRecordingScheduleError(RecordingError recordingError);
}
