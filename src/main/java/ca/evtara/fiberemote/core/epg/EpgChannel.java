/*
 * Describes a playable channel: its identity, numbering, rights-related flags, format, artwork and
 * provider data. It also holds a mutable link to a paired channel and can create an operation that
 * fetches its schedule items.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface EpgChannel extends Playable {
    /**
     * Each call returns a new operation for items in the window that starts at fromDate. The
     * currently playing lookup passes a duration of 1.
     */
    SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes);

    String getCallSign();

    String getDisplayNumber();

    int getChannelNumber();

    Set<String> getLanguages();

    boolean isPlayable();

    boolean isPremium();

    boolean isRecordable();

    String getId();

    EpgChannelFormat getFormat();

    String getPairedChannelId();

    EpgChannel getPairedChannel();

    /**
     * This is the only setter; it changes which channel getPairedChannel returns.
     */
    void setPairedChannel(EpgChannel pairedChannel);

    Set<String> getGenres();

    List<Artwork> getArtworks();

    String getPvrChannelId();

    String getProviderName();

    @Override
    String getProviderId();

    @Override
    String getSubProviderId();

    String getName();

    ChannelType getType();

    String getChannelMap();
}
