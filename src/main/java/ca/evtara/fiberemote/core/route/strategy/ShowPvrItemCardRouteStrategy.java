/*
 * Builds the same schedule-item card route used for EPG items, but from a PVR item, so both kinds
 * of item open the same card with matching program, channel, timing, type, title and rating
 * values.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class ShowPvrItemCardRouteStrategy implements RouteStrategy<BaseSinglePvrItem> {
    @Override
    public Route getRoute(BaseSinglePvrItem pvrItem) {
        // PVR items supply no new flag here, so this card is always built as not new.
        boolean isNew = false;
        // No pay-per-view data is taken from PVR items; the route builder always receives null for
        // it.
        PpvData ppvData = null;
        String route = RouteUtil.createScheduleItemCardRoute(
                pvrItem.getProgramId(),
                pvrItem.getChannelId(),
                pvrItem.getStartDate(),
                pvrItem.getDurationInMinutes(),
                PlatformSpecificImplementations.getInstance().provideDateFormatter(),
                isNew,
                pvrItem.getShowType(),
                pvrItem.getTitle(),
                pvrItem.getRatingIdentifier(),
                ppvData);
        return new Route(route);
    }
}
