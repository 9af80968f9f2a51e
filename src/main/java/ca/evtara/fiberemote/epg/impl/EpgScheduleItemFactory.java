/*
 * Static entry point that wraps a ShowCard in a new adapter on every call.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

public class EpgScheduleItemFactory
{
    public static EpgScheduleItem valueOf(ShowCard showCard)
    {
        return new EpgScheduleItemAdapterFromShowCard(showCard);
    }
}
