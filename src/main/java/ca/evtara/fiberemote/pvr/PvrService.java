/*
 * Defines the PVR service contract. It extends the scheduled-recording list service with lookups
 * of scheduled, recorded and series recordings, and with mutations that report back through
 * ScheduleRecordingListener or ScheduledConflictListener. ScratchEvent streams announce list and
 * recording-state changes. Refresh work is exposed as ScheduledTask objects plus refreshLists.
 * Program details come through an ASD fetch operation and a cache check by program id.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.pvr.datasource.PvrScheduledRecordingListService;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.utils.PendingList;

import java.util.Date;
import java.util.List;

public interface PvrService extends PvrScheduledRecordingListService
{
    PvrScheduledRecording getCachedScheduledRecording(String channelId, String programId, Date start);

    /**
     * The date to exclude is passed as a String, not a Date, unlike the lookup methods.
     */
    void updateScheduledRecording(UpdatedRecording updatedRecording, String excludedDate, ScheduleRecordingListener scheduleRecordingListener);

    void updateRecordedRecording(UpdatedRecordedRecording recordedRecording, ScheduleRecordingListener scheduleRecordingListener);

    void removeRecordedRecording(String recordingId, boolean stopCurrentRecording, ScheduleRecordingListener scheduleRecordingListener);

    void scheduleRecording(NewScheduledRecording newScheduledRecording, ScheduleRecordingListener scheduleRecordingListener);

    /**
     * stopCurrentRecording is chosen per call; stopInProgressRecording is the separate entry that
     * takes only a channel id.
     */
    void cancelScheduledRecording(String channelId, String programId, boolean stopCurrentRecording, ScheduleRecordingListener scheduleRecordingListener);
    
    void stopInProgressRecording(final String channelId, final ScheduleRecordingListener scheduleRecordingListener);

    void clearData();

    /**
     * Recorded items can be looked up by channel, program and start date, or by recording id.
     * These are the same two keys that RecordedRecordings indexes.
     */
    PvrRecordedRecording getCachedRecordedRecording(String channelId, String programId, Date startDate);

    PvrRecordedRecording getCachedRecordedRecording(String recordingId);

    PvrSeriesRecording getCachedSeriesRecording(String channelId, String pvrSeriesDefinitionId);

    ScheduledTask getRefreshRecordingsTask();

    ScheduledTask getRefreshRecordingStateTask();

    /**
     * Bundles the scheduled, recorded and series pending lists so that one onRecordingStateChanged
     * event can deliver all three together.
     */
    interface RecordingLists
    {
        PendingList<PvrScheduledRecording> getScheduledRecordings();
        PendingList<PvrRecordedRecording> getRecordedPrograms();
        PendingList<PvrSeriesRecording> getSeriesRecordings();
    }

    ScratchEvent<RecordingLists> onRecordingStateChanged();
    
    ScratchEvent<PendingList<PvrRecordedRecording>> onRecordedProgramsListUpdated();

    ScratchEvent<PendingList<PvrScheduledRecording>> onScheduledRecordingListUpdated();

    void refreshLists();
    
    void resolveSchedulingConflict(PvrScheduledConflict pvrConflict, ScheduledConflictListener scheduledConflictListener);
    
    void resolveSeriesConflict(PvrSeriesConflict pvrConflict, ScheduledConflictListener scheduledConflictListener);

    FetchProgramDetailOperation createFetchProgramDetailOperation(String programId);

    /**
     * The result arrives through the listener; isAsdProgramDetailInCache answers synchronously for
     * the same program id.
     */
    void fetchAsdProgramDetail(String programId, final ProgramDetailResultListener resultListener);

    boolean isAsdProgramDetailInCache(String programId);

    List<PvrRecordedRecording> getCachedPvrRecordedRecordingList();
}
