/*
 * Wraps a PvrScheduledRecording and forwards each of its methods unchanged to the wrapped
 * instance. Subclasses start from this base and override only what they alter. The constructor
 * stores the delegate as given without a null check, so a null delegate shows up only when a
 * method is first called. The conflict methods act on the delegate's state and observable, so the
 * decorator shares conflict status with the wrapped object.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.Date;

public class BasePvrScheduledRecordingDecorator implements PvrScheduledRecording
{
    /**
     * Set once in the constructor; all methods read it.
     */
    private final PvrScheduledRecording delegate;

    /**
     * Accepts null without complaint; the first forwarded call on such an instance throws a
     * NullPointerException.
     */
    public BasePvrScheduledRecordingDecorator(PvrScheduledRecording delegate)
    {
        this.delegate = delegate;
    }

    /**
     * The caller supplies the time, so past-ness is judged against the caller's clock, not one
     * held here.
     */
    @Override
    public boolean isInThePast(Date now)
    {
        return delegate.isInThePast(now);
    }

    @Override
    public String getRecordingId()
    {
        return delegate.getRecordingId();
    }

    @Override
    public Date getStartDate()
    {
        return delegate.getStartDate();
    }

    @Override
    public int getDurationInMinutes()
    {
        return delegate.getDurationInMinutes();
    }

    @Override
    public String getPvrSeriesDefinitionId()
    {
        return delegate.getPvrSeriesDefinitionId();
    }

    @Override
    public String getEpisodeTitle()
    {
        return delegate.getEpisodeTitle();
    }

    @Override
    public String getDescription()
    {
        return delegate.getDescription();
    }

    @Override
    public ShowType getShowType()
    {
        return delegate.getShowType();
    }

    @Override
    public KeepUntil getKeepUntil()
    {
        return delegate.getKeepUntil();
    }

    @Override
    public int getEndPaddingDurationInMinutes()
    {
        return delegate.getEndPaddingDurationInMinutes();
    }

    @Override
    public boolean isCurrentlyRecording()
    {
        return delegate.isCurrentlyRecording();
    }

    @Override
    public int getStartPaddingDurationInMinutes()
    {
        return delegate.getStartPaddingDurationInMinutes();
    }

    /**
     * Like isInThePast, this takes the caller's time unchanged.
     */
    @Override
    public boolean isLocallyRecording(Date now)
    {
        return delegate.isLocallyRecording(now);
    }

    @Override
    public String getRatingIdentifier()
    {
        return delegate.getRatingIdentifier();
    }

    @Override
    public String getNpvrToken()
    {
        return delegate.getNpvrToken();
    }

    @Override
    public Date getNpvrAvailabilityStartTime()
    {
        return delegate.getNpvrAvailabilityStartTime();
    }

    @Override
    public Date getNpvrAvailabilityEndTime()
    {
        return delegate.getNpvrAvailabilityEndTime();
    }

    @Override
    public Rights getRights()
    {
        return delegate.getRights();
    }

    @Override
    public String getChannelId()
    {
        return delegate.getChannelId();
    }

    @Override
    public int getChannelNumber()
    {
        return delegate.getChannelNumber();
    }

    @Override
    public String getPvrSeriesId()
    {
        return delegate.getPvrSeriesId();
    }

    @Override
    public String getProgramId()
    {
        return delegate.getProgramId();
    }

    @Override
    public String getTitle()
    {
        return delegate.getTitle();
    }

    @Override
    public boolean isInConflict()
    {
        return delegate.isInConflict();
    }

    /**
     * Clears the conflict on the wrapped object itself, not on a copy.
     */
    @Override
    public void clearConflict()
    {
        delegate.clearConflict();
    }

    /**
     * Subscribers attach to the delegate's observable, so they see the same events as direct
     * subscribers.
     */
    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent()
    {
        return delegate.getConflictEvent();
    }
}
