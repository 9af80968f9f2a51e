/*
 * Wraps an EpgChannel and forwards every EpgChannel and Playable member to it, so a subclass
 * overrides only the members it wants to change. Equality and hashing are also based on the
 * wrapped channel.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class EpgChannelDecorator implements EpgChannel {
    /**
     * Protected so subclasses can reach the wrapped channel directly.
     */
    protected final EpgChannel delegate;

    public EpgChannelDecorator(EpgChannel delegate) {
        // Fails at construction on null, so the forwarding methods always have a target.
        this.delegate = Validate.notNull(delegate);
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes) {
        // The operation comes straight from the wrapped channel, so the schedule data is whatever
        // the delegate fetches.
        return delegate.createANewFetchEpgScheduleItemOperation(fromDate, durationInMinutes);
    }

    @Override
    public String getCallSign() {
        return delegate.getCallSign();
    }

    @Override
    public String getDisplayNumber() {
        return delegate.getDisplayNumber();
    }

    @Override
    public int getChannelNumber() {
        return delegate.getChannelNumber();
    }

    @Override
    public Set<String> getLanguages() {
        return delegate.getLanguages();
    }

    @Override
    public boolean isPlayable() {
        return delegate.isPlayable();
    }

    @Override
    public boolean isPremium() {
        return delegate.isPremium();
    }

    @Override
    public boolean isRecordable() {
        return delegate.isRecordable();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public EpgChannelFormat getFormat() {
        return delegate.getFormat();
    }

    @Override
    public String getPairedChannelId() {
        return delegate.getPairedChannelId();
    }

    @Override
    public Set<String> getGenres() {
        return delegate.getGenres();
    }

    @Override
    public List<Artwork> getArtworks() {
        return delegate.getArtworks();
    }

    @Override
    public String getPvrChannelId() {
        return delegate.getPvrChannelId();
    }

    @Override
    public String getProviderName() {
        return delegate.getProviderName();
    }

    @Override
    public String getProviderId() {
        return delegate.getProviderId();
    }

    @Override
    public String getSubProviderId() {
        return delegate.getSubProviderId();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public EpgChannel getPairedChannel() {
        return delegate.getPairedChannel();
    }

    @Override
    public ChannelType getType() {
        return delegate.getType();
    }

    @Override
    public void setPairedChannel(EpgChannel pairedChannel) {
        // The change goes through to the wrapped channel, so pairing set through the decorator is
        // visible to everyone who holds the delegate.
        delegate.setPairedChannel(pairedChannel);
    }

    @Override
    public String getChannelMap() {
        return delegate.getChannelMap();
    }

    /**
     * This member and the ones that follow are not declared on EpgChannel itself; they come
     * through the Playable side of the interface and are forwarded the same way.
     */
    @Override
    public Rights getRights() {
        return delegate.getRights();
    }

    @Override
    public String getServiceAccessId() {
        return delegate.getServiceAccessId();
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

    /**
     * An exact class match is required, so a decorator never equals its undecorated delegate or a
     * decorator of another subclass. Two decorators of the same class are equal when their
     * delegates are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EpgChannelDecorator that = (EpgChannelDecorator)o;

        return delegate != null ? delegate.equals(that.delegate) : that.delegate == null;

    }

    @Override
    public int hashCode() {
        // Returns the delegate's hash, which keeps it consistent with equals for instances of the
        // same class.
        return delegate != null ? delegate.hashCode() : 0;
    }
}
