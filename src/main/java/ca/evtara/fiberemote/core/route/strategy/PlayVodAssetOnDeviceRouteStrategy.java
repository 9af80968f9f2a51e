/*
 * Builds the route that plays a VOD asset on the device, using only the excerpt's asset id; no
 * other excerpt field affects the route.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

public class PlayVodAssetOnDeviceRouteStrategy  implements RouteStrategy<VodAssetExcerpt> {

    @Override
    public Route getRoute(VodAssetExcerpt object) {
        String route = RouteUtil.createWatchOnDeviceVodAssetRoute(object.getAssetId());
        return new Route(route);
    }

}
