/*
 * Show card backed by one EPG schedule item, with optional channel info. Program, series, start,
 * duration, show type, new flag and network availability come straight from the schedule item.
 * Channel fields come from channelInfo and fall back to null, 0 or false when it is absent. The
 * title prefers the base class value and falls back to the schedule item.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class EpgScheduleItemShowCardImpl extends BaseShowCardImpl
{

    private final EpgScheduleItem epgScheduleItem;
    private final ChannelInfo     channelInfo;

    public EpgScheduleItemShowCardImpl(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo, ShowCard.Origin cardOrigin)
    {
        super(cardOrigin);
        // A null schedule item makes commons-lang Validate throw IllegalArgumentException;
        // channelInfo, by contrast, may be null.
        Validate.notNull(epgScheduleItem);
        this.epgScheduleItem = epgScheduleItem;
        this.channelInfo = channelInfo;
    }

    @Override
    public Date getStartDate()
    {
        return epgScheduleItem.getStartDate();
    }

    @Override
    public boolean isNew()
    {
        return epgScheduleItem.isNew();
    }

    @Override
    public String getChannelId()
    {
        return channelInfo == null ? null : channelInfo.getChannelId();
    }

    @Override
    public int getChannelNumber()
    {
        // 0 stands for no channel number when channelInfo is absent.
        return channelInfo == null ? 0 : channelInfo.getChannelNumber();
    }

    @Override
    public String getChannelDisplayNumber()
    {
        return channelInfo == null ? null : channelInfo.getDisplayNumber();
    }

    @Override
    public boolean isChannelPlayable()
    {
        return channelInfo == null ? false : channelInfo.isPlayable();
    }

    @Override
    public String getProgramId()
    {
        return epgScheduleItem.getProgramId();
    }

    @Override
    public String getSeriesId()
    {
        return epgScheduleItem.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return epgScheduleItem.getPvrSeriesId();
    }

    @Override
    public long getDurationInMinutes()
    {
        return epgScheduleItem.getDurationInMinutes();
    }

    @Override
    public ShowType getShowType()
    {
        return epgScheduleItem.getShowType();
    }

    /**
     * Falls back to the schedule item's title when the base title is blank, or to an empty title when there is no airing.
     */
    @Override
    public String getTitle()
    {
        String title = super.getTitle();
        // The fallback is used when the base title is null, empty or only whitespace. Example:
        // base title "  " on an airing item gives the item's own title, and on an item with no
        // airing gives "".
        if (!StringUtils.isNotBlank(title))
        {
            title = epgScheduleItem.isNoAiring() ? "" : epgScheduleItem.getTitle();
        }
        return title;
    }

    @Override
    protected NetworkAvailability getNetworkAvailability()
    {
        return epgScheduleItem.getNetworkAvailability();
    }
}
