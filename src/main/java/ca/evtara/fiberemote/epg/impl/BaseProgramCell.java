/*
 * Base for a guide program cell that works out its recording state and its time state from data
 * the concrete subclass supplies: channel id, program id, start date, duration and PVR series id.
 * Recording state comes from cached PVR lookups keyed by those values. Time state compares them
 * with the injected date provider. Both services are transient. After deserialization they are
 * fetched again from the environment's service factory, and only then does the subclass hook run.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.epg.ProgramCell;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

public abstract class BaseProgramCell implements ProgramCell
{
    /**
     * Cached end date, filled on first call to getEndDate. It is not transient, so a computed
     * value is serialized and kept even if start date or duration later differ.
     */
    private Date endDate;
    /**
     * Transient, so it is not serialized; readObject supplies a fresh instance after
     * deserialization.
     */
    public transient PvrService pvrService;
    transient DateProvider dateProvider;
    private boolean isPlayable;

    protected BaseProgramCell(PvrService pvrService, DateProvider dateProvider)
    {
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.isPlayable = false;
    }

    /**
     * defaultReadObject restores endDate and isPlayable first. The services are then re-obtained,
     * and onDeserializeObject runs last so the subclass can already use them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        pvrService = Environment.currentServiceFactory.providePvrService();
        dateProvider = Environment.currentServiceFactory.provideDateProvider();
        onDeserializeObject();
    }

    public boolean isRecordingEpisode()
    {
        return getPvrScheduledRecording() != null;
    }

    @Override
    public boolean isRecordingSeries()
    {
        return getPvrSeriesRecording() != null;
    }

    @Override
    public boolean isRecorded()
    {
        return getPvrRecordedRecording() != null;
    }

    /**
     * True when an episode is scheduled, or when a recorded entry exists that is still being
     * captured.
     */
    public boolean isRecording()
    {
        return isRecordingEpisode() || isCurrentlyRecording();
    }

    private boolean isCurrentlyRecording()
    {
        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null && pvrRecordedRecording.isCurrentlyRecording();
    }

    @Override
    public boolean isInConflict()
    {
        // A scheduled episode takes precedence over a series recording for the conflict flag; with
        // neither, the result is false.
        return isRecordingEpisode() ? getPvrScheduledRecording().isInConflict() :
                isRecordingSeries() ? getPvrSeriesRecording().isInConflict() : false;
    }

    @Override
    public boolean isOnLater()
    {
        // Inclusive: a program starting exactly now counts as on later and, through isOnNow, also
        // as on now.
        return dateProvider.getNow().compareTo(getStartDate()) <= 0;
    }

    @Override
    public boolean isOnNow()
    {
        // Both bounds are inclusive. For a start of 20:00 and 30 minutes, any time from 20:00 to
        // 20:30 inclusive is on now.
        Date currentTime = dateProvider.getNow();
        boolean isCurrent;
        isCurrent = currentTime.compareTo(getEndDate()) <= 0;
        isCurrent = isCurrent && (currentTime.compareTo(getStartDate()) >= 0);
        return isCurrent;
    }

    protected Date getEndDate()
    {
        // Computed once from start plus duration, e.g. 20:00 plus 90 minutes gives 21:30, and
        // reused afterwards.
        if (endDate == null)
            endDate = DateUtils.addMinutes(getStartDate(), getDurationInMinutes());

        return endDate;
    }

    public boolean isNew() { return false; }

    public boolean isPlayable() { return isPlayable; }
    @Override public boolean isNotPlayable() { return !isPlayable; }

    public void setIsPlayable(boolean playable)
    {
        isPlayable = playable;
    }

    public DateProvider getDateProvider()
    {
        return dateProvider;
    }

    /**
     * Called from readObject after pvrService and dateProvider have been restored.
     */
    protected abstract void onDeserializeObject();

    protected PvrScheduledRecording getPvrScheduledRecording()
    {
        // Each call queries the PVR cache again; no lookup result is kept in the cell.
        return pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
    }

    protected PvrSeriesRecording getPvrSeriesRecording()
    {
        return pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());
    }

    protected PvrRecordedRecording getPvrRecordedRecording()
    {
        return pvrService.getCachedRecordedRecording(getChannelId(), getProgramId(), getStartDate());
    }
}
