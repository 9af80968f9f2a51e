/*
 * Base class for EPG program cells. It works out whether a program is airing, how far it has
 * progressed, and whether it is being recorded. The inputs are the subclass's start date,
 * duration, channel id and program id, plus a DateProvider clock and the PVR service's cached
 * recordings. The end date is computed once from start plus duration and reused by isOnNow and
 * computeProgressPercentage, so start and duration must be final before the first of those calls.
 * Recording flags look up cached scheduled and recorded entries by channel, program and start
 * date. Playability is a plain flag set from outside.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import java.util.Date;

public abstract class BaseProgramCell extends AttachableMultipleTimes implements ProgramCell {

    protected final PvrService pvrService;
    protected final DateProvider dateProvider;

    private Date endDate;
    private boolean isPlayable;

    protected BaseProgramCell(PvrService pvrService, DateProvider dateProvider) {
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
    }

    public boolean isOnNow() {
        Date currentTime = dateProvider.now();
        // Both bounds are inclusive, so a current time exactly equal to the start or the end
        // counts as on now.
        boolean isCurrent = currentTime.compareTo(this.getEndDate()) <= 0;
        isCurrent = isCurrent && currentTime.compareTo(this.getStartDate()) >= 0;
        return isCurrent;
    }

    protected Date getEndDate() {
        // Cached on first use, so later changes to the start date or duration are not reflected in
        // isOnNow or the progress.
        if (this.endDate == null) {
            this.endDate = DateUtils.addMinutes(this.getStartDate(), this.getDurationInMinutes());
        }
        return this.endDate;
    }

    protected double computeProgressPercentage() {
        Date now = dateProvider.now();
        Date startDate = this.getStartDate();
        // Example: start 20:00 and 60 minutes gives a total of 3,600,000 ms; at 20:15 the elapsed
        // time is 900,000 ms, so the result is 0.25. The value is not clamped: it is negative
        // before the start and above 1 after the end.
        float total = this.getEndDate().getTime() - startDate.getTime();
        float elapsed = now.getTime() - startDate.getTime();
        return elapsed / total;
    }

    public boolean isRecordingEpisode() {
        return getPvrScheduledRecording() != null;
    }

    public boolean isRecording() {
        // True when a scheduled recording is cached for this program, or when a cached recorded
        // entry reports that it is still recording.
        return isRecordingEpisode() || isCurrentlyRecording();
    }

    private boolean isCurrentlyRecording() {
        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null && pvrRecordedRecording.isCurrentlyRecording();
    }

    @Override
    public RecordingState getRecordingState() {
        // Gathers the PVR states for this cell's channel, program, start date and series id, then
        // reduces them to the single state the cell shows.
        return RecordingHelper.getRecordingState(RecordingHelper.getRecordingStates(
                getPvrService(),
                getChannelId(),
                getProgramId(),
                getStartDate(),
                getPvrSeriesId()
                ));
    }

    public boolean isNew() {
        return false;
    }

    @Override
    public boolean isNotPlayable() {
        // isPlayable defaults to false, so a cell reports not playable until setIsPlayable(true)
        // is called.
        return !isPlayable;
    }

    public void setIsPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }

    public PvrService getPvrService() {
        return pvrService;
    }

    public DateProvider getDateProvider() {
        return dateProvider;
    }

    /**
     * Retrieve the cached instance from the PVR with same channelId, startDate and programId.
     * @return the associated scheduled recording or null if none is cached.
     */
    protected PvrScheduledRecording getPvrScheduledRecording() {
        return pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
    }

    /**
     * Retrieve the cached instance from the PVR with same channelId, startDate and programId.
     * @return the associated recorded recording or null if none is cached.
     */
    protected PvrRecordedRecording getPvrRecordedRecording() {
        return pvrService.getCachedRecordedRecording(getChannelId(), getProgramId(), getStartDate());
    }
}
