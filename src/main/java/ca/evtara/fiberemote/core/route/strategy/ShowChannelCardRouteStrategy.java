/*
 * Builds the route to a channel's detail card from the playable's asset id, the same id the
 * play-on-device strategy reads.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class ShowChannelCardRouteStrategy implements RouteStrategy<Playable> {
    @Override
    public Route getRoute(Playable channel) {
        return new Route(RouteUtil.createChannelCardRoute(channel.getAssetId()));
    }
}
