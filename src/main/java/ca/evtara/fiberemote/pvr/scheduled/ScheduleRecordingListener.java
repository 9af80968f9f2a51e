/*
 * Callbacks for the outcome of a scheduling request: success, a categorized RecordingError, or a
 * conflict reported against the affected BasePvrItem.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.pvr.BasePvrItem;

import com.google.j2objc.annotations.ObjectiveCName;

public interface ScheduleRecordingListener
{
    @ObjectiveCName("recordingScheduleSuccess")
    void onRecordingScheduleSuccess();

    @ObjectiveCName("recordingScheduleError:")
    void onRecordingScheduleError(RecordingError message);

    @ObjectiveCName("recordingConflictForPvrItem:")
    void onRecordingConflict(BasePvrItem pvrItem);
}
