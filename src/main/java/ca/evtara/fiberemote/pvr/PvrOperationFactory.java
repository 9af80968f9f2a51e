/*
 * Declares one creator method per PVR action: scheduling, cancelling, fetching the scheduled,
 * recorded and series lists, resolving scheduled and series conflicts, updating series, standalone
 * scheduled and standalone recorded items, and deleting recorded programs. Only creation is
 * declared here; how each returned operation runs belongs to its own class.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

public interface PvrOperationFactory
{
    ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem singlePvrItem, NewScheduledRecording newScheduledRecording);
    
    /**
     * Cancellation is addressed by a channel id and carries whether the user confirmed it; no
     * program id is passed.
     */
    CancelScheduledRecordingOperation createCancelRecordingOperation(String asdChannelId, boolean confirmedByUser);
    
    FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation();
    
    FetchRecordedRecordingOperation createFetchRecordedRecordingsOperation();
    
    FetchSeriesRecordingsOperation createFetchSeriesRecordingsOperation();
    
    ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict conflict);
    
    ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict conflict);

    /**
     * Series and standalone scheduled updates return the same UpdateRecordingOperation type; only
     * the series variant also takes a channel id.
     */
    UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording seriesRecording, String asdChannelId);

    UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording standaloneRecording);

    UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording standaloneRecording);

    /**
     * Deletion, like cancellation, is keyed by a channel id alone.
     */
    DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String asdChannelId);
}
