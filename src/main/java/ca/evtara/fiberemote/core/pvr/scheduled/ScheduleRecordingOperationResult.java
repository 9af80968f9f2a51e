/*
 * Carries the outcome of a schedule operation: errors stored through the inherited
 * initializeWithErrors, or the created single or series recording. Each factory fills one of these
 * and leaves the others unset, so a result built here never holds both recordings.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.List;

public class ScheduleRecordingOperationResult extends AbstractOperationResult
{
    private PvrScheduledRecording pvrScheduledRecording;
    private PvrSeriesRecording pvrSeriesRecording;

    public PvrScheduledRecording getPvrScheduledRecording()
    {
        return pvrScheduledRecording;
    }

    public PvrSeriesRecording getPvrSeriesRecording()
    {
        return pvrSeriesRecording;
    }

    /**
     * Neither recording is set; the error list is handed to the base class.
     */
    public static ScheduleRecordingOperationResult createWithErrors(List<Error> errors)
    {
        ScheduleRecordingOperationResult ScheduleRecordingOperationResult = new ScheduleRecordingOperationResult();
        ScheduleRecordingOperationResult.initializeWithErrors(errors);
        return ScheduleRecordingOperationResult;
    }

    /**
     * getPvrSeriesRecording returns null for a result made here, and createWithSeriesRecording
     * mirrors this for the single recording.
     */
    public static ScheduleRecordingOperationResult createWithRecording(PvrScheduledRecording pvrScheduledRecording)
    {
        ScheduleRecordingOperationResult recordingOperationResult = new ScheduleRecordingOperationResult();
        recordingOperationResult.pvrScheduledRecording = pvrScheduledRecording;
        return recordingOperationResult;
    }

    public static ScheduleRecordingOperationResult createWithSeriesRecording(PvrSeriesRecording pvrSeriesRecording)
    {
        ScheduleRecordingOperationResult recordingOperationResult = new ScheduleRecordingOperationResult();
        recordingOperationResult.pvrSeriesRecording = pvrSeriesRecording;
        return recordingOperationResult;
    }
}
