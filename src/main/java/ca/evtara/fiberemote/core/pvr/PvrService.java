/*
 * Acts as the single entry point for PVR work. It exposes observables for the scheduled list, the
 * recorded list and overall recording state, lookups of cached scheduled, series and recorded
 * items, and commands that return nothing and report through listeners. It also extends
 * PvrScheduledRecordingListService, so it can be used wherever that list source is expected.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.core.pvr.datasource.PvrScheduledRecordingListService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.Date;
import java.util.List;

public interface PvrService extends PvrScheduledRecordingListService
{
    SCRATCHObservable<PendingList<PvrScheduledRecording>> onScheduledRecordingListUpdated();
    SCRATCHObservable<PendingList<PvrRecordedRecording>> onRecordedProgramsListUpdated();
    /**
     * Emits a RecordingLists bundle holding the scheduled, series and recorded lists together,
     * whereas each of the two observables above carries one list.
     */
    SCRATCHObservable<RecordingLists> onRecordingStateChanged();
    /**
     * Scheduled items are keyed by series id, program id and program start time together rather
     * than by a recording id; recorded items can also be looked up by program id alone.
     */
    PvrScheduledRecording getCachedScheduledRecording(String seriesId, String programId, Date programStartTime);
    PvrSeriesRecording getCachedSeriesRecording(String pvrSeriesDefinitionId, String seriesId);
    PvrRecordedRecording getCachedRecordedRecording(String programId);
    PvrRecordedRecording getCachedRecordedRecording(String seriesId, String programId, Date programStartTime);
    List<PvrRecordedRecording> getCachedPvrRecordedRecordingList();
    /**
     * Returns an observable for one guide slot, identified by channel, start time, program and
     * series, whose state data wraps that slot's EpgScheduleItemRecordingState.
     */
    SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> epgScheduleItemRecordingState(String channelId, Date startTime, String programId, String seriesId);
    void scheduleRecording(NewScheduledRecording newScheduledRecording, ScheduleRecordingListener listener);
    /**
     * Cancelling identifies its target by series and program ids, while removing or stopping a
     * recording uses a recording id; isSeries picks between the single and the series case.
     */
    void cancelScheduledRecording(String seriesId, String programId, boolean isSeries, ScheduleRecordingListener listener);
    void updateScheduledRecording(UpdatedRecording updatedRecording, String recordingId, ScheduleRecordingListener listener);
    void updateRecordedRecording(UpdatedRecordedRecording updatedRecording, ScheduleRecordingListener listener);
    void removeRecordedRecording(String recordingId, boolean isSeries, ScheduleRecordingListener listener);
    void stopInProgressRecording(String recordingId, ScheduleRecordingListener listener);
    void resolveSchedulingConflict(PvrScheduledConflict conflict, ScheduledConflictListener listener);
    void resolveSeriesConflict(PvrSeriesConflict conflict, ScheduledConflictListener listener);
    /**
     * Fetches the ASD program detail for a program
     *
     * @param programId ASD program id This is not scheduleItem program Id
     * @param listener Listener that will be called with the result
     */
    void fetchAsdProgramDetail(String programId, ProgramDetailResultListener listener);
    /**
     * Determines if program detail for an ASD itemId is already resolved
     *
     * @param itemId ASD item Id
     */
    boolean isAsdProgramDetailInCache(String itemId);
    void refreshLists();
    /**
     * Fires with no payload, for listeners that only need to know a recording state change
     * happened and not the lists carried by onRecordingStateChanged.
     */
    SCRATCHObservable<SCRATCHNoContent> onRecordingStateChangedEvent();

    /**
     * Groups the three lists as PendingLists, so a single emission carries scheduled, series and
     * recorded items together.
     */
    interface RecordingLists
    {
        PendingList<PvrScheduledRecording> getScheduledRecordings();
        PendingList<PvrSeriesRecording> getSeriesRecordings();
        PendingList<PvrRecordedRecording> getRecordedPrograms();
    }
}
