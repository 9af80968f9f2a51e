/*
 * Links a schedule item to the identifier of its channel.
 */
package ca.evtara.fiberemote.core.reco;

import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;

public interface PopularProgramSchedule {

    CompanionWsScheduleItem getSchedule();

    String getChannelId();

}
