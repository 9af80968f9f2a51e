/*
 * Maps one schedule JSON object into a CompanionWsScheduleItem. Every item is stamped with the
 * channel id fixed at construction; no channel is read from the schedule JSON itself. Flags,
 * titles, series ids and show type are copied field by field, and rights go through RightsMapper.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.concurrent.TimeUnit;

public class ScheduleItemJsonMapperV2 extends NScreenJsonMapperImpl<CompanionWsScheduleItem>
{
    /**
     * Channel id written into every item this mapper produces, so one mapper instance serves a
     * single channel.
     */
    private final String channelId;

    public ScheduleItemJsonMapperV2(String channelId)
    {
        this.channelId = channelId;
    }

    @Override
    public CompanionWsScheduleItem doMapObject(final SCRATCHJsonNode schedule)
    {
        CompanionWsScheduleItem scheduleItem = new CompanionWsScheduleItem();
        scheduleItem.channelId = channelId;
        scheduleItem.programId = schedule.getString("programId");
        scheduleItem.startDate = schedule.getDate("startTime");
        // The duration is read in seconds and truncated to whole minutes: 5400 gives 90, and 5430
        // also gives 90.
        scheduleItem.durationInMinutes = TimeUnit.SECONDS.toMinutes(schedule.getInt("duration"));
        scheduleItem.hd = schedule.getBoolean("hd");
        // The restart and lookback flags come from the nested availabilities object, which is
        // looked up separately for each of the two flags.
        scheduleItem.isRestartableField = subNode(schedule, "availabilities").getBoolean("fibe-trickplay-startover");
        scheduleItem.isLookbackAvailableField = subNode(schedule, "availabilities").getBoolean("fibe-trickplay-lookback");
        scheduleItem.title = schedule.getString("title");
        scheduleItem.episodeTitle = schedule.getString("episodeTitle");
        scheduleItem.ratingIdentifier = schedule.getString("rating");
        scheduleItem.isNewField = schedule.getBoolean("new");
        scheduleItem.isClosedCaptionField = schedule.getBoolean("closedCaption");
        scheduleItem.isDescriptiveVideoField = schedule.getBoolean("descriptiveVideo");
        scheduleItem.seriesId = schedule.getString("seriesId");
        scheduleItem.pvrSeriesId = schedule.getString("pvrSeriesId");
        scheduleItem.showType = CompanionV3ShowType.mapValue(schedule.getString("showType"));
        scheduleItem.pvrSeriesId = schedule.getString("pvrSeriesId");
        scheduleItem.rights = RightsMapper.toObject(schedule.getJsonNode("rights"));

        return scheduleItem;
    }
}
