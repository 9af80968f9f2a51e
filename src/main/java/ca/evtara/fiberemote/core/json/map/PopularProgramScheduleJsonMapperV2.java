/*
 * Maps one channel entry of a popular program into a schedule that holds the call sign as channel
 * id, the channel format and the scheduled airing.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.epg.entity.CompanionWSChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.reco.PopularProgramSchedule;
import ca.evtara.fiberemote.core.reco.impl.PopularProgramScheduleImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PopularProgramScheduleJsonMapperV2 extends NScreenJsonMapperImpl<PopularProgramSchedule>
{
    @Override
    protected PopularProgramSchedule doMapObject(SCRATCHJsonNode jsonNode)
    {
        // {
        //   "callSign": "...",
        //   "format": "...",
        //   "schedule": {...}
        // }

        PopularProgramScheduleImpl popularProgramSchedule = new PopularProgramScheduleImpl();
        String channelId = jsonNode.getString("callSign");
        // A new schedule-item mapper is built for each entry because the call sign has to be
        // stamped onto the schedule item as its channelId.
        ScheduleItemJsonMapperV2 scheduleItemJsonMapperV2 = new ScheduleItemJsonMapperV2(channelId);
        popularProgramSchedule.setChannelId(channelId);
        // A format key that matches no CompanionWSChannelFormat value maps to UNKNOWN, the default
        // passed as the last argument.
        popularProgramSchedule.setFormat(KeyTypeMapper.fromKey(jsonNode.getString("format"), CompanionWSChannelFormat.values(), CompanionWSChannelFormat.UNKNOWN));
        popularProgramSchedule.setSchedule(scheduleItemJsonMapperV2.mapObject(jsonNode.getJsonNode("schedule")));
        return popularProgramSchedule;
    }
}
