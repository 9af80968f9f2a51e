/*
 * Builds the route that starts live playback of a channel on the device, keyed only by the
 * playable's asset id.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class PlayChannelOnDeviceRouteStrategy implements RouteStrategy<Playable> {

    @Override
    public Route getRoute(Playable channel) {
        return new Route(RouteUtil.createWatchOnDeviceLiveChannelRoute(channel.getAssetId()));
    }
}
