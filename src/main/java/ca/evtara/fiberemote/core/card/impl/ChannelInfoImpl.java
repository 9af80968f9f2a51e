/*
 * Immutable snapshot of a channel's id, number, display number and playable flag. It is built
 * either directly or copied from an EpgChannel, so callers can keep the channel details without
 * holding the channel itself.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.epg.EpgChannel;

public class ChannelInfoImpl implements ChannelInfo
{
    private final String channelId;
    private final int channelNumber;
    private final String displayNumber;
    private final boolean playable;

    public ChannelInfoImpl(String channelId, int channelNumber, String displayNumber, boolean playable)
    {
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        this.displayNumber = displayNumber;
        this.playable = playable;
    }

    /**
     * Copies the four values at call time, so later changes to the channel are not reflected. The
     * channel must be non-null, since it is dereferenced.
     */
    public static ChannelInfo fromEpgChannel(EpgChannel channel)
    {
        return new ChannelInfoImpl(
                channel.getId(),
                channel.getChannelNumber(),
                channel.getDisplayNumber(),
                channel.isPlayable()
        );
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
    public String getDisplayNumber()
    {
        return displayNumber;
    }

}
