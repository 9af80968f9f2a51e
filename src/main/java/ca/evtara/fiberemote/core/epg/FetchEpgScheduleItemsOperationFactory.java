package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * Builds operations that fetch schedule items for one channel. Implementations can wrap another
 * factory, as the parental control decorator does.
 */
public interface FetchEpgScheduleItemsOperationFactory {

    /**
     * @param scheduleItemParameter The schedule item parameter
     * @param channelId             The channel id
     * @param companionWsChannel    The companion WS channel
     */
    SCRATCHOperation<List<EpgScheduleItem>> createNew(ScheduleItemParameter scheduleItemParameter, String channelId, CompanionWsChannel companionWsChannel);
}
