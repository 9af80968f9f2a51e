package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.epg.EpgChannel;

/**
 * A displayable card that has a reference to a particular channel
 */
public interface ChannelCard extends Card {
    /**
     * The channel this card refers to.
     */
    EpgChannel getChannel();
}
