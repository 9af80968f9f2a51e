/*
 * Serializable summary of what is playing: a title, a card status label that some implementations
 * leave null, and a channel view.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.card.CardStatusLabel;

import java.io.Serializable;

public interface PlayableInformation extends Serializable
{
    String getTitle();

    CardStatusLabel getStatusLabel();

    ChannelInformation getChannelInformation();
}
