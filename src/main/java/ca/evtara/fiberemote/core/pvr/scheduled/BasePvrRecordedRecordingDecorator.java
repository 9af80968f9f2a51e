/*
 * Forwards PvrRecordedRecording calls to a wrapped instance, so subclasses override only selected
 * methods and inherit the rest. The constructor rejects a null delegate via Validate.notNull, so
 * every later method can dereference it without checks. Each method returns the delegate's value
 * unchanged, with one exception. getServiceAccessId is routed through this object's own getAssetId
 * rather than the delegate's. Overriding getAssetId in a subclass therefore changes both values
 * together. The conflict methods also act on the delegate, so clearing or observing a conflict
 * through the decorator affects and reflects the wrapped object's state.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.Date;

public class BasePvrRecordedRecordingDecorator implements PvrRecordedRecording
{
    /**
     * Final and non-null once constructed; every forwarding method reads it.
     */
    private final PvrRecordedRecording delegate;

    public BasePvrRecordedRecordingDecorator(PvrRecordedRecording delegate)
    {
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    /**
     * Recording start and end dates are forwarded separately from getStartDate, so a subclass
     * overriding one does not change the other.
     */
    @Override
    public Date getRecordingStartDate()
    {
        return delegate.getRecordingStartDate();
    }

    @Override
    public Date getRecordingEndDate()
    {
        return delegate.getRecordingEndDate();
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
     * Passes the caller's time straight through, so the decorator adds no clock of its own.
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
     * Mutates the delegate, so the cleared state is seen by anyone else holding the wrapped
     * object.
     */
    @Override
    public void clearConflict()
    {
        delegate.clearConflict();
    }

    /**
     * Returns the delegate's own observable, so subscribers here receive the same conflict events
     * as subscribers on the wrapped object.
     */
    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent()
    {
        return delegate.getConflictEvent();
    }

    /**
     * Calls this.getAssetId() instead of delegate.getServiceAccessId(), so a subclass override of
     * getAssetId also changes this value. Without an override it equals the delegate's asset id.
     */
    @Override
    public String getServiceAccessId()
    {
        return getAssetId();
    }

    /**
     * Plain forwarding; a subclass override here feeds getServiceAccessId too.
     */
    @Override
    public String getAssetId()
    {
        return delegate.getAssetId();
    }

    @Override
    public String getAssetName()
    {
        return delegate.getAssetName();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return delegate.getPlaybackSessionType();
    }

    /**
     * Forwarded as is; the decorator never changes download behaviour unless a subclass overrides
     * this.
     */
    @Override
    public boolean isDownloadAndGo()
    {
        return delegate.isDownloadAndGo();
    }

    @Override
    public Rights getRights()
    {
        return delegate.getRights();
    }

    @Override
    public String getProviderId()
    {
        return delegate.getProviderId();
    }

    /**
     * Last of the forwarding methods; provider and sub-provider ids come straight from the
     * delegate.
     */
    @Override
    public String getSubProviderId()
    {
        return delegate.getSubProviderId();
    }
}
