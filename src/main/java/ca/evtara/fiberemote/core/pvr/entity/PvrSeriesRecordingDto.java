/*
 * Carries the settings of a PVR series recording, filled through setters. Its conflict state is
 * held in an observable rather than a flag. Conflicts arrive only through setPvrSeriesConflict or
 * clearConflict, which publish success state data, and isInConflict reads back the last published
 * result. The observable is transient and rebuilt after deserialization by readObject. Two
 * instances are equal when their pvrSeriesId and channelId match.
 */
package ca.evtara.fiberemote.core.pvr.entity;

import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("FieldCanBeLocal")
public class PvrSeriesRecordingDto implements PvrSeriesRecording, Serializable
{
    private String recordingSeriesId;
    private int endPaddingDurationInMinutes;
    private int startPaddingDurationInMinutes;
    private FirstRunRerunChoice firstRunRerunChoice;
    private StartTimeChoice startTimeChoice;
    private boolean isCancelled;
    private KeepAtMost keepAtMost;
    private KeepUntil keepUntil;
    private String pvrSeriesId;
    private String channelId;
    private int channelNumber;
    private Date startDate;
    private String programId;
    private String title;
    /**
     * Not serialized, so a deserialized copy starts again as pending and the previously published
     * conflict is lost.
     */
    private transient SCRATCHObservableImpl<SCRATCHObservableStateData<PvrConflict>> conflictEvent;

    public PvrSeriesRecordingDto()
    {
        initializeTransients();
    }

    /**
     * Fields are restored by the default mechanism, then the observable is recreated because it is
     * transient.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        // Pending until the first setPvrSeriesConflict or clearConflict; no fetch is ever
        // triggered from this class.
        conflictEvent = new SCRATCHObservableImpl<SCRATCHObservableStateData<PvrConflict>>(true, SCRATCHObservableStateData.<PvrConflict>createPending());
    }

    @Override
    public String getRecordingSeriesId()
    {
        return recordingSeriesId;
    }

    @Override
    public int getEndPaddingDurationInMinutes()
    {
        return endPaddingDurationInMinutes;
    }

    @Override
    public int getStartPaddingDurationInMinutes()
    {
        return startPaddingDurationInMinutes;
    }

    @Override
    public boolean isCancelled()
    {
        return isCancelled;
    }

    @Override
    public KeepAtMost getKeepAtMost()
    {
        return keepAtMost;
    }

    @Override
    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    @Override
    public StartTimeChoice getStartTimeChoice()
    {
        return startTimeChoice;
    }

    @Override
    public FirstRunRerunChoice getFirstRunRerunChoice()
    {
        return firstRunRerunChoice;
    }

    @Override
    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent()
    {
        return conflictEvent;
    }

    @Override
    public boolean isInConflict()
    {
        // True only when the last published state is a success with non-null data. Pending, an
        // error, and success(null) after clearConflict all give false.
        return conflictEvent.getLastResult().isSuccess() && conflictEvent.getLastResult().getData() != null;
    }

    @Override
    public void clearConflict()
    {
        // Publishes success with null data rather than resetting to pending, so observers are
        // notified and isInConflict then reports false.
        conflictEvent.notifyEvent(SCRATCHObservableStateData.<PvrConflict>createSuccess(null));
    }

    public void setRecordingSeriesId(String recordingSeriesId)
    {
        this.recordingSeriesId = recordingSeriesId;
    }

    public void setEndPaddingDurationInMinutes(int endPaddingDurationInMinutes)
    {
        this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
    }

    public void setStartPaddingDurationInMinutes(int startPaddingDurationInMinutes)
    {
        this.startPaddingDurationInMinutes = startPaddingDurationInMinutes;
    }

    public void setCancelled(boolean cancelled)
    {
        isCancelled = cancelled;
    }

    public void setKeepAtMost(KeepAtMost keepAtMost)
    {
        this.keepAtMost = keepAtMost;
    }

    public void setKeepUntil(KeepUntil keepUntil)
    {
        this.keepUntil = keepUntil;
    }

    public void setPvrSeriesId(String pvrSeriesId)
    {
        this.pvrSeriesId = pvrSeriesId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    public void setStartDate(Date startTime)
    {
        this.startDate = startTime;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setStartTimeChoice(StartTimeChoice startTimeChoice)
    {
        this.startTimeChoice = startTimeChoice;
    }

    public void setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice)
    {
        this.firstRunRerunChoice = firstRunRerunChoice;
    }

    /**
     * A null argument is handled as clearConflict, so observers always receive a success state,
     * either carrying the conflict or null.
     */
    public void setPvrSeriesConflict(PvrSeriesConflict pvrSeriesConflict)
    {
        if (pvrSeriesConflict != null)
        {
            conflictEvent.notifyEvent(SCRATCHObservableStateData.createSuccess((PvrConflict) pvrSeriesConflict));
        }
        else
        {
            clearConflict();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass never equals a base instance.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        PvrSeriesRecordingDto that = (PvrSeriesRecordingDto) o;

        // Only channelId and pvrSeriesId take part, with nulls matching nulls. recordingSeriesId
        // and the other settings are ignored, so two records of the same series on one channel
        // compare equal.
        if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null)
        {
            return false;
        }
        return pvrSeriesId != null ? pvrSeriesId.equals(that.pvrSeriesId) : that.pvrSeriesId == null;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields as equals, with null counted as 0. Example: with both ids
        // null the hash is 31 * 0 + 0 = 0.
        int result = pvrSeriesId != null ? pvrSeriesId.hashCode() : 0;
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        return result;
    }
}
