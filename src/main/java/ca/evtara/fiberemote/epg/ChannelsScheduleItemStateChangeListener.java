/*
 * Listener told when schedule-item state changes, either for the listed dates under each integer
 * key of the map, or for every channel at once.
 */
package ca.evtara.fiberemote.epg;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ChannelsScheduleItemStateChangeListener
{
    public void onChannelScheduleItemStateChange(Map<Integer, List<Date>> datesWithScheduleItemsByChannel);
    public void onAllChannelScheduleItemStateChange();
}
