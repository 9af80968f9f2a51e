/*
 * Immutable, serializable holder for a channel's id, numeric channel number, display number and
 * playability. CardService takes it when creating show, recording and conflict cards. It can be
 * built from an EpgChannel.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.epg.EpgChannel;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

    private final String channelId;
    private final int channelNumber;
    private final String displayNumber;
    private final boolean playable;

    public ChannelInfo(String channelId, int channelNumber, String displayNumber, boolean playable) {
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        this.displayNumber = displayNumber;
        this.playable = playable;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public boolean isPlayable() {
        return playable;
    }

    /**
     * Copies the four values from the channel at call time; a null channel throws
     * NullPointerException.
     */
    public static ChannelInfo fromEpgChannel(EpgChannel epgChannel ) {
        return new ChannelInfo(epgChannel.getId(), epgChannel.getChannelNumber(), epgChannel.getDisplayNumber(), epgChannel.isPlayable());
    }
}
