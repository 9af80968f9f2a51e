/*
 * Holds a live playback state built from a channel and schedule item fixed at construction,
 * answering the channel, program title, external id and route straight from them. The route uses
 * the dateFormatter inherited from PartialPlaybackState.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

public class CompanionPartialPlaybackState extends PartialPlaybackState
{

    /**
     * Both references are stored as given, and the live check, title, id and route methods read
     * through them, so callers must pass non-null values.
     */
    private final EpgChannel epgChannel;
    private final EpgScheduleItem epgScheduleItem;

    public CompanionPartialPlaybackState(EpgChannel epgChannel, EpgScheduleItem epgScheduleItem)
    {
        this.epgChannel = epgChannel;
        this.epgScheduleItem = epgScheduleItem;
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.LIVE;
    }

    @Override
    public EpgChannel getTunedChannel()
    {
        return epgChannel;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem()
    {
        return epgScheduleItem;
    }

    @Override
    public boolean isLive()
    {
        // The play type is always LIVE, but this returns true only when the channel's own type
        // equals ChannelType.LIVE.
        return ChannelType.LIVE.equals(epgChannel.getType());
    }

    @Override
    public String getProgramTitle()
    {
        return epgScheduleItem.getTitle();
    }

    @Override
    public String getExternalId()
    {
        return epgScheduleItem.getProgramId();
    }

    @Override
    public String getTargetRoute()
    {
        return PlaybackStateRouteFactory.valueOf(getTunedChannel(), getCurrentlyPlayingScheduleItem(), dateFormatter);
    }

    @Override
    public String toString() {
        return "CompanionPartialPlaybackState{" +
                "epgChannel=" + epgChannel +
                ", epgScheduleItem=" + epgScheduleItem +
                '}';
    }
}
