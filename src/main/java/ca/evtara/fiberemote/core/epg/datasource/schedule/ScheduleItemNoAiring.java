/*
 * Placeholder item for a stretch of a channel with nothing airing. It sets the inherited fields
 * directly, flags itself as no-airing with no-access rights, and offers no route.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;

import java.util.Date;

public class ScheduleItemNoAiring extends CompanionWsScheduleItem
{
    public ScheduleItemNoAiring(String channelId, Date startTime, long durationInMinutes)
    {
        this.channelId = channelId;
        this.startDate = startTime;
        this.durationInMinutes = durationInMinutes;
        this.isNoAiringField = true;
        this.rights = RightsUtils.NO_ACCESS;
    }

    @Override
    public String getTargetRoute()
    {
        // Returns null here in place of whatever route the parent class would build.
        return null;
    }




}
