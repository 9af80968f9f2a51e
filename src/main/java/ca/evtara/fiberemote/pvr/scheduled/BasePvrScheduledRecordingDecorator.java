/*
 * Forwards each PvrScheduledRecording method unchanged to a wrapped scheduled recording, so a
 * subclass can override only the calls it wants to change and inherit the rest. Its only state is
 * the final delegate. Clearing a conflict and the conflict event therefore act on the delegate's
 * own state, not on any copy.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.pvr.conflicts.PvrConflict;

import java.util.Date;

public class BasePvrScheduledRecordingDecorator implements PvrScheduledRecording
{
    private final PvrScheduledRecording delegate;

    public BasePvrScheduledRecordingDecorator(PvrScheduledRecording delegate)
    {
        // No null check is made here: a null delegate is stored as given, and each forwarded call
        // would then throw NullPointerException.
        this.delegate = delegate;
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

    @Override
    public boolean isLocallyRecording(Date now)
    {
        // The caller supplies the instant to test; this class reads no clock itself.
        return delegate.isLocallyRecording(now);
    }

    @Override
    public String getRatingIdentifier()
    {
        return delegate.getRatingIdentifier();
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

    @Override
    public void clearConflict()
    {
        // Clears conflict state on the wrapped object, so any other holder of that object also
        // sees the change.
        delegate.clearConflict();
    }

    @Override
    public ScratchEvent<PvrConflict> getConflictEvent()
    {
        // Returns the delegate's event object, so listeners attached through either reference
        // receive identical notifications.
        return delegate.getConflictEvent();
    }
}
