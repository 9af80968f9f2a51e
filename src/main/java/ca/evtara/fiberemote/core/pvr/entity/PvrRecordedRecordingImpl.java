/*
 * Mutable recorded-recording value, filled through setters or built from a scheduled recording by
 * copyFrom. It holds schedule and recording times, channel and program ids, text fields, end
 * padding, an nPVR token with its availability window, and rights. Conflict methods always report
 * no conflict, start padding is always 0, and the asset, provider and playback-type getters return
 * null. Equality and hashing rely only on recordingId, so it must be set before instances are
 * compared or put in hash collections.
 */
package ca.evtara.fiberemote.core.pvr.entity;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.Date;

public class PvrRecordedRecordingImpl implements PvrRecordedRecording
{
    /**
     * Scheduled start, written by setScheduleStartTime; the next two fields are written by
     * setStartTime and setEndTime, whose names differ from the fields'.
     */
    private Date startDate;
    private Date recordingStartDate;
    private Date recordingEndDate;
    /**
     * isLocallyRecording adds this to startDate to derive the end of the airing.
     */
    private int durationInMinutes;
    private int channelNumber;
    private String channelId;
    private String recordingId;
    private String programId;
    private String pvrSeriesId;
    private String title;
    private String episodeTitle;
    private String description;
    private String pvrSeriesDefinitionId;
    private ShowType showType;
    private KeepUntil keepUntil;
    /**
     * Written through setSoftEndPaddingInMinutes.
     */
    private int endPaddingDurationInMinutes;
    /**
     * Stored snapshot returned as is by isCurrentlyRecording, unlike isLocallyRecording, which
     * recomputes from the dates on each call.
     */
    private boolean isCurrentlyRecording;
    private String ratingIdentifier;
    private String npvrToken;
    private Date npvrAvailabilityStartTime;
    private Date npvrAvailabilityEndTime;
    private Rights rights;

    /**
     * Copies the scheduled recording field by field. The start padding is not copied, since this
     * class always reports 0. The series ids pass through setters that turn empty strings into
     * null.
     */
    public static PvrRecordedRecordingImpl copyFrom(PvrScheduledRecording scheduledRecording, Date expectedDateOfALocalRecording)
    {
        PvrRecordedRecordingImpl recordedRecording = new PvrRecordedRecordingImpl();
        recordedRecording.setSoftEndPaddingInMinutes(scheduledRecording.getEndPaddingDurationInMinutes());
        recordedRecording.setKeepUntil(scheduledRecording.getKeepUntil());
        recordedRecording.setDescription(scheduledRecording.getDescription());
        recordedRecording.setChannelId(scheduledRecording.getChannelId());
        recordedRecording.setChannelNumber(scheduledRecording.getChannelNumber());
        recordedRecording.setRecordingId(scheduledRecording.getRecordingId());
        // Evaluated once against the given date, so the flag describes that moment and does not
        // change later.
        recordedRecording.setCurrentlyRecording(scheduledRecording.isLocallyRecording(expectedDateOfALocalRecording));
        recordedRecording.setDurationInMinutes(scheduledRecording.getDurationInMinutes());
        recordedRecording.setProgramId(scheduledRecording.getProgramId());
        recordedRecording.setShowType(scheduledRecording.getShowType());
        recordedRecording.setEpisodeTitle(scheduledRecording.getEpisodeTitle());
        recordedRecording.setTitle(scheduledRecording.getTitle());
        recordedRecording.setPvrSeriesId(scheduledRecording.getPvrSeriesId());
        // The scheduled start is used for both startDate and, three lines below,
        // recordingStartDate.
        recordedRecording.setScheduleStartTime(scheduledRecording.getStartDate());
        recordedRecording.setSeriesDefinitionId(scheduledRecording.getPvrSeriesDefinitionId());
        recordedRecording.setRating(scheduledRecording.getRatingIdentifier());
        recordedRecording.setStartTime(scheduledRecording.getStartDate());
        // The recording end is the start plus the duration: a start of 20:00 with 90 minutes gives
        // 21:30.
        recordedRecording.setEndTime(DateUtils.addMinutes(scheduledRecording.getStartDate(), scheduledRecording.getDurationInMinutes()));
        recordedRecording.setNpvrToken(scheduledRecording.getNpvrToken());
        recordedRecording.setNpvrAvailabilityStartTime(scheduledRecording.getNpvrAvailabilityStartTime());
        recordedRecording.setNpvrAvailabilityEndTime(scheduledRecording.getNpvrAvailabilityEndTime());
        recordedRecording.setRights(scheduledRecording.getRights());
        return recordedRecording;
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    @Override
    public Date getRecordingStartDate()
    {
        return recordingStartDate;
    }

    @Override
    public Date getRecordingEndDate()
    {
        return recordingEndDate;
    }

    @Override
    public int getDurationInMinutes()
    {
        return durationInMinutes;
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public String getRecordingId()
    {
        return recordingId;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    @Override
    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    @Override
    public String getPvrSeriesDefinitionId()
    {
        return pvrSeriesDefinitionId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getEpisodeTitle()
    {
        return episodeTitle;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    @Override
    public boolean isCurrentlyRecording()
    {
        return isCurrentlyRecording;
    }

    @Override
    public KeepUntil getKeepUntil()
    {
        return this.keepUntil;
    }

    @Override
    public int getEndPaddingDurationInMinutes()
    {
        return this.endPaddingDurationInMinutes;
    }

    /**
     * No field or setter backs the start padding, so it is always 0.
     */
    @Override
    public int getStartPaddingDurationInMinutes()
    {
        return 0;
    }

    /**
     * Returns null rather than an observable, so callers must check for null before subscribing.
     */
    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent()
    {
        return null;
    }

    /**
     * Always false, so the conflict test in isLocallyRecording never excludes a recording.
     */
    @Override
    public boolean isInConflict()
    {
        return false;
    }

    @Override
    public void clearConflict()
    {
    }

    /**
     * True when start <= date < start + duration. For a 20:00 start lasting 30 minutes, 20:29
     * gives true and 20:30 gives false, because the end comparison must be strictly greater.
     * startDate must be set, since compareTo is called on it.
     */
    @Override
    public boolean isLocallyRecording(Date expectedDateOfLocalRecording)
    {
        Date endDate = DateUtils.addMinutes(getStartDate(), getDurationInMinutes());
        return getStartDate().compareTo(expectedDateOfLocalRecording) <= 0 && endDate.compareTo(expectedDateOfLocalRecording) > 0 && !isInConflict();
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    @Override
    public Date getNpvrAvailabilityStartTime()
    {
        return npvrAvailabilityStartTime;
    }

    @Override
    public Date getNpvrAvailabilityEndTime()
    {
        return npvrAvailabilityEndTime;
    }

    public void setRights(Rights rights)
    {
        this.rights = rights;
    }

    public void setNpvrToken(String npvrToken)
    {
        this.npvrToken = npvrToken;
    }

    public void setNpvrAvailabilityStartTime(Date npvrAvailabilityStartTime)
    {
        this.npvrAvailabilityStartTime = npvrAvailabilityStartTime;
    }

    public void setNpvrAvailabilityEndTime(Date npvrAvailabilityEndTime)
    {
        this.npvrAvailabilityEndTime = npvrAvailabilityEndTime;
    }

    @Override
    public String getNpvrToken()
    {
        return npvrToken;
    }

    @Override
    public String getServiceAccessId()
    {
        return getChannelId();
    }

    @Override
    public String getAssetId()
    {
        return null;
    }

    @Override
    public String getAssetName()
    {
        return null;
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return null;
    }

    @Override
    public boolean isDownloadAndGo()
    {
        return false;
    }

    @Override
    public Rights getRights()
    {
        return this.rights;
    }

    @Override
    public String getProviderId()
    {
        return null;
    }

    @Override
    public String getSubProviderId()
    {
        return null;
    }

    public void setScheduleStartTime(Date startTime)
    {
        this.startDate = startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.recordingStartDate = startTime;
    }

    public void setEndTime(Date endTime)
    {
        this.recordingEndDate = endTime;
    }

    public void setDurationInMinutes(int durationInMinutes)
    {
        this.durationInMinutes = durationInMinutes;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setRecordingId(String recordingId)
    {
        this.recordingId = recordingId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    /**
     * Null and "" are both stored as null, so readers only need a null check. For example,
     * setPvrSeriesId("") leaves the field null.
     */
    public void setPvrSeriesId(String pvrSeriesId)
    {
        if (StringUtils.isNullOrEmpty(pvrSeriesId))
        {
            this.pvrSeriesId = null;
        }
        else
        {
            this.pvrSeriesId = pvrSeriesId;
        }
    }

    /**
     * Applies the same empty-to-null normalisation as setPvrSeriesId.
     */
    public void setSeriesDefinitionId(String pvrSeriesDefinitionId)
    {
        if (StringUtils.isNullOrEmpty(pvrSeriesDefinitionId))
        {
            this.pvrSeriesDefinitionId = null;
        }
        else
        {
            this.pvrSeriesDefinitionId = pvrSeriesDefinitionId;
        }
    }

    public void setRating(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setEpisodeTitle(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setShowType(ShowType showType)
    {
        this.showType = showType;
    }

    public void setKeepUntil(KeepUntil keepUntil)
    {
        this.keepUntil = keepUntil;
    }

    public void setCurrentlyRecording(boolean currentlyRecording)
    {
        isCurrentlyRecording = currentlyRecording;
    }

    /**
     * Sets the value returned by getEndPaddingDurationInMinutes.
     */
    public void setSoftEndPaddingInMinutes(int paddingDurationInMinutes)
    {
        this.endPaddingDurationInMinutes = paddingDurationInMinutes;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two instances with the same recordingId are equal even if their other fields differ. A
        // null recordingId throws when compared with another instance of this class that is not
        // the same object.
        return this == o ||
                (o instanceof PvrRecordedRecordingImpl && recordingId.equals(((PvrRecordedRecordingImpl) o).recordingId));
    }

    @Override
    public int hashCode()
    {
        // Uses the same single field as equals, so equal objects share a hash; a null recordingId
        // throws here.
        return recordingId.hashCode();
    }

    @Override
    public String toString()
    {
        // Includes all 22 fields, the nPVR token among them.
        return "PvrRecordedRecordingImpl{" +
                "startDate=" + startDate +
                ", recordingStartDate=" + recordingStartDate +
                ", recordingEndDate=" + recordingEndDate +
                ", durationInMinutes=" + durationInMinutes +
                ", channelNumber=" + channelNumber +
                ", channelId='" + channelId + '\'' +
                ", recordingId='" + recordingId + '\'' +
                ", programId='" + programId + '\'' +
                ", pvrSeriesId='" + pvrSeriesId + '\'' +
                ", title='" + title + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", description='" + description + '\'' +
                ", pvrSeriesDefinitionId='" + pvrSeriesDefinitionId + '\'' +
                ", showType=" + showType +
                ", keepUntil=" + keepUntil +
                ", endPaddingDurationInMinutes=" + endPaddingDurationInMinutes +
                ", isCurrentlyRecording=" + isCurrentlyRecording +
                ", ratingIdentifier='" + ratingIdentifier + '\'' +
                ", npvrToken='" + npvrToken + '\'' +
                ", npvrAvailabilityStartTime=" + npvrAvailabilityStartTime +
                ", npvrAvailabilityEndTime=" + npvrAvailabilityEndTime +
                ", rights=" + rights +
                '}';
    }
}
