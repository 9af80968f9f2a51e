/*
 * Lets a ShowCard be used as an EPG schedule item. Start date, duration, title, new flag, ids,
 * show type and rating are read from the card on each call. Airing, restart and validity flags are
 * constants, and availability is a new default object on every call.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

import java.util.Date;

/**
 * Adapts a {@link ShowCard} into a {@link EpgScheduleItem}
 */
public class EpgScheduleItemAdapterFromShowCard implements EpgScheduleItem
{
    private ShowCard showCard;

    public EpgScheduleItemAdapterFromShowCard(ShowCard showCard)
    {
        // The card is stored as given; every getter reads it on demand.
        this.showCard = showCard;
    }

    @Override
    public Date getStartDate()
    {
        return this.showCard.getStartDate();
    }

    @Override
    public long getDurationInMinutes()
    {
        return this.showCard.getDurationInMinutes();
    }

    @Override
    public String getTitle()
    {
        return this.showCard.getTitle();
    }

    @Override
    public boolean isNew()
    {
        return this.showCard.isNew();
    }

    @Override
    public String getProgramId()
    {
        return this.showCard.getProgramId();
    }

    @Override
    public boolean isNoAiring()
    {
        // A card is always treated as having an airing, and it is never restartable.
        return false;
    }

    @Override
    public boolean isRestartable()
    {
        return false;
    }

    @Override
    public String getSeriesId()
    {
        return this.showCard.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return this.showCard.getPvrSeriesId();
    }

    @Override
    public ShowType getShowType()
    {
        return this.showCard.getShowType();
    }

    @Override
    public boolean isValid()
    {
        // A valid ShowCard is valid for an EpgScheduleItem
        return true;
    }

    @Override
    public NetworkAvailability getNetworkAvailability()
    {
        // A ShowCard carries no network availability, so a default one is returned
        return new NetworkAvailabilityImpl();
    }

    @Override
    public String getRatingIdentifier()
    {
        return this.showCard.getRatingIdentifier();
    }
}
