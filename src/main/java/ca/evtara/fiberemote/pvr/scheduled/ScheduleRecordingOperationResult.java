/*
 * Outcome of a schedule or update request. Instances are built through the static factories, and
 * each factory fills exactly one of three things: errors, a single scheduled recording, or a
 * series recording. Recording fields a factory does not set stay null, so callers tell the cases
 * apart by which getter returns a non-null value.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.epg.entity.Error;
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
     * Error handling is delegated to the base class initializer, and both recording fields remain
     * null.
     */
    public static ScheduleRecordingOperationResult createWithErrors(List<Error> errors)
    {
        ScheduleRecordingOperationResult operationResult = new ScheduleRecordingOperationResult();
        operationResult.initializeWithErrors(errors);
        return operationResult;
    }

    public static ScheduleRecordingOperationResult createWithRecording(PvrScheduledRecording pvrScheduledRecording)
    {
        ScheduleRecordingOperationResult operationResult = new ScheduleRecordingOperationResult();
        operationResult.pvrScheduledRecording = pvrScheduledRecording;
        return operationResult;
    }

    public static ScheduleRecordingOperationResult createWithSeriesRecording(PvrSeriesRecording pvrSeriesRecording)
    {
        ScheduleRecordingOperationResult operationResult = new ScheduleRecordingOperationResult();
        operationResult.pvrSeriesRecording = pvrSeriesRecording;
        return operationResult;
    }
}
