package ca.evtara.fiberemote.card.viewdata;

import ca.evtara.fiberemote.card.ShowCard;

/**
 * Represents the interface providing Show Card View Data.
 */
public interface ShowCardViewData
{

    /**
     * The card this view data presents.
     */
    public abstract ShowCard getShowCard();

    /**
     * Either a duration or a time, depending on the card's playing state.
     */
    public abstract String getDurationOrTime();
}
