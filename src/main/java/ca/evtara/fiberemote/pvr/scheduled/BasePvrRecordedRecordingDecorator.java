/*
 * Forwards every PvrRecordedRecording method unchanged to a wrapped recording, so a subclass can
 * override only the calls whose results it wants to change and inherit the rest. The constructor
 * rejects a null delegate, so no forwarding method needs its own null check. The class keeps no
 * state except the delegate. Clearing a conflict and subscribing to the conflict event therefore
 * act directly on the wrapped object.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class BasePvrRecordedRecordingDecorator implements PvrRecordedRecording
{
    
    /**
     * The recording that every method forwards to; it is set once in the constructor and is
     * non-null after the constructor returns.
     */
    private PvrRecordedRecording delegate;
    
    public BasePvrRecordedRecordingDecorator(PvrRecordedRecording delegate)
    {
        // Validate.notNull throws IllegalArgumentException on null, so a wrong decorator fails
        // when it is created rather than on its first call.
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public Date getRecordingStartDate() {
        return delegate.getRecordingStartDate();
    }

    @Override
    public Date getRecordingEndDate() {
        return delegate.getRecordingEndDate();
    }

    @Override
    public String getRecordingId() {
        return delegate.getRecordingId();
    }

    @Override
    public Date getStartDate() {
        return delegate.getStartDate();
    }

    @Override
    public int getDurationInMinutes() {
        return delegate.getDurationInMinutes();
    }

    @Override
    public String getPvrSeriesDefinitionId() {
        return delegate.getPvrSeriesDefinitionId();
    }

    @Override
    public String getEpisodeTitle() {
        return delegate.getEpisodeTitle();
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public ShowType getShowType() {
        return delegate.getShowType();
    }

    @Override
    public KeepUntil getKeepUntil() {
        return delegate.getKeepUntil();
    }

    @Override
    public int getEndPaddingDurationInMinutes() {
        return delegate.getEndPaddingDurationInMinutes();
    }

    @Override
    public boolean isCurrentlyRecording() {
        return delegate.isCurrentlyRecording();
    }

    @Override
    public int getStartPaddingDurationInMinutes() {
        return delegate.getStartPaddingDurationInMinutes();
    }

    /**
     * The date is passed through untouched, so the answer depends only on the delegate's own logic
     * for that instant.
     */
    @Override
    public boolean isLocallyRecording(Date date) {
        return delegate.isLocallyRecording(date);
    }

    @Override
    public String getRatingIdentifier() {
        return delegate.getRatingIdentifier();
    }

    @Override
    public String getChannelId() {
        return delegate.getChannelId();
    }

    @Override
    public int getChannelNumber() {
        return delegate.getChannelNumber();
    }

    @Override
    public String getPvrSeriesId() {
        return delegate.getPvrSeriesId();
    }

    @Override
    public String getProgramId() {
        return delegate.getProgramId();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public boolean isInConflict() {
        return delegate.isInConflict();
    }

    /**
     * This changes the delegate's conflict state, so the wrapped object and anything else that
     * holds it see the cleared conflict.
     */
    @Override
    public void clearConflict() {
        delegate.clearConflict();
    }

    /**
     * Returns the delegate's own event object, so listeners attached here get exactly the same
     * notifications as listeners on the wrapped recording.
     */
    @Override
    public ScratchEvent<PvrConflict> getConflictEvent() {
        return delegate.getConflictEvent();
    }

    @Override
    public String getAssetId() {
        return delegate.getAssetId();
    }

    @Override
    public String getAssetName() {
        return delegate.getAssetName();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        return delegate.getPlaybackSessionType();
    }

    @Override
    public boolean isDownloadAndGo() {
        return delegate.isDownloadAndGo();
    }

    @Override
    public NetworkAvailability getAvailability() {
        return delegate.getAvailability();
    }

    @Override
    public String getProviderId() {
        return delegate.getProviderId();
    }
}
