/*
 * Receives schedule item state changes, either as dates grouped by channel position or as one
 * change for all channels.
 */
package ca.evtara.fiberemote.core.epg;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ChannelsScheduleItemStateChangeListener
{
    void onChannelScheduleItemStateChange(Map<Integer, List<Date>> scheduleItemDatesByChannelPosition);
    void onAllChannelScheduleItemStateChange();
}
