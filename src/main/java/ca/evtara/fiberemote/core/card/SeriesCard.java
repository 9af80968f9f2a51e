package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.search.resultitem.LinkedChannelItem;

/**
 * A Card that represent a series.
 */
public interface SeriesCard extends Card, LinkedChannelItem {

    /**
     * Same signature as PlayableCard's, though SeriesCard is not a PlayableCard.
     */
    BaseRecordingCard createRecordingOrRecordingConflictCard();
}
