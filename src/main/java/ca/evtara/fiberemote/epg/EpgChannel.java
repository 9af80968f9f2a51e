/*
 * Describes a guide channel as something both playable and serializable: its identity, numbering,
 * provider, artwork, capabilities, genres, languages, format and type. It links to a paired
 * channel both by id and as an object. Each channel can also create a schedule-item fetch
 * operation for a start date and a duration.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.playback.service.parameter.Playable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface EpgChannel extends Playable, Serializable
{
    /**
     * Redeclared from Playable so the provider id is part of this interface's own contract too.
     */
    @Override
    String getProviderId();

    String getSubProviderId();

    String getProviderName();

    int getChannelNumber();

    String getDisplayNumber();

    String getName();

    String getId();

    List<Artwork> getArtworks();

    boolean isRecordable();

    boolean isPlayable();

    String getPairedChannelId();

    EpgChannel getPairedChannel();

    String getPvrChannelId();

    String getCallSign();

    Set<String> getGenres();

    Set<String> getLanguages();

    EpgChannelFormat getFormat();

    ChannelType getType();

    FetchEpgScheduleItemsOperation createANewFetchEpgScheduleItemOperation(Date startDate, int duration);
}
