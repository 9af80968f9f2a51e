/*
 * Produces an operation object for each PVR request kind, with eleven factory methods. They cover
 * fetching the scheduled, recorded and series lists; scheduling and cancelling; updating scheduled
 * items, either standalone or as a series; updating or deleting recorded items; and resolving
 * scheduled or series conflicts. The three fetch methods take no arguments, so anything they query
 * is set by the implementation.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;

public interface PvrOperationFactory
{
    FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation();
    FetchRecordedRecordingOperation createFetchRecordedRecordingsOperation();
    FetchSeriesRecordingsOperation createFetchSeriesRecordingsOperation();
    /**
     * Receives both the existing single item and the new recording settings, rather than the
     * settings alone.
     */
    ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem pvrItem, NewScheduledRecording recording);
    /**
     * One method covers both cases: isSeries selects between a single recording and a series for
     * the same recordingId parameter.
     */
    CancelScheduledRecordingOperation createCancelRecordingOperation(String recordingId, boolean isSeries);
    UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording updatedRecording);
    /**
     * Unlike the standalone variant, a series update also takes the series definition id alongside
     * the updated settings.
     */
    UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording updatedRecording, String seriesDefinitionId);
    UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording updatedRecording);
    DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String recordingId);
    ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict conflict);
    ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict conflict);
}
