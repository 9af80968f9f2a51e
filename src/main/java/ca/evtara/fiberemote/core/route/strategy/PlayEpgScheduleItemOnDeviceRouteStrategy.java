/*
 * Builds a live-channel playback route for a schedule item, so playing a program tunes to its
 * channel id; program id, start and duration are ignored.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class PlayEpgScheduleItemOnDeviceRouteStrategy implements RouteStrategy<EpgScheduleItem> {
    @Override
    public Route getRoute(EpgScheduleItem epgScheduleItem) {
        String route = RouteUtil.createWatchOnDeviceLiveChannelRoute(epgScheduleItem.getChannelId());
        return new Route(route);
    }
}
