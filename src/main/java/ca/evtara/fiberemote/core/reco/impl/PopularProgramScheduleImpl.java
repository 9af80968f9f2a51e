/*
 * Mutable record of one airing of a popular program: the channel id, the channel format and the
 * schedule item. The setters fill it after construction. The channel id and schedule must both be
 * set before conversion, because PopularProgramDetails rejects null for either.
 */
package ca.evtara.fiberemote.core.reco.impl;

import ca.evtara.fiberemote.core.epg.entity.CompanionWSChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.reco.PopularProgramSchedule;

public class PopularProgramScheduleImpl implements PopularProgramSchedule
{
    private String channelId;
    private CompanionWSChannelFormat format;
    private CompanionWsScheduleItem schedule;

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public CompanionWsScheduleItem getSchedule()
    {
        return schedule;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setFormat(CompanionWSChannelFormat format)
    {
        this.format = format;
    }

    public void setSchedule(CompanionWsScheduleItem companionWsScheduleItem)
    {
        this.schedule = companionWsScheduleItem;
    }
}
