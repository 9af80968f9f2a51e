/*
 * Builds the detail card route for a schedule item, carrying the program and channel ids, start
 * date, duration, new flag, show type, title, rating and pay-per-view data into it.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class ShowEpgScheduleItemCardRouteStrategy implements RouteStrategy<EpgScheduleItem> {
    @Override
    public Route getRoute(EpgScheduleItem epgScheduleItem) {
        // The date formatter is fetched from the platform singleton on every call, so that
        // singleton must be set up before any route is built.
        String route = RouteUtil.createScheduleItemCardRoute(
                epgScheduleItem.getProgramId(),
                epgScheduleItem.getChannelId(),
                epgScheduleItem.getStartDate(),
                epgScheduleItem.getDurationInMinutes(),
                PlatformSpecificImplementations.getInstance().provideDateFormatter(),
                epgScheduleItem.isNew(),
                epgScheduleItem.getShowType(),
                epgScheduleItem.getTitle(),
                epgScheduleItem.getRatingIdentifier(),
                epgScheduleItem.getPpvData());
        return new Route(route);
    }
}
