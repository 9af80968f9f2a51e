/*
 * Card for a channel, exposing the EPG channel it represents.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.epg.EpgChannel;

public interface ChannelCard extends Card {

    EpgChannel getChannel();

}
