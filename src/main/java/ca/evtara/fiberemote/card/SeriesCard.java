/*
 * Card for a series that is linked to a channel and can create the card used to record it.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.search.resultitem.LinkedChannelItem;

import com.google.j2objc.annotations.ObjectiveCName;

public interface SeriesCard extends Card, LinkedChannelItem
{

    @ObjectiveCName("newBaseRecordingCard")
    BaseRecordingCard createRecordingOrRecordingConflictCard();

}
