/*
 * Builds a VOD asset card route, not a playback route, passing asset id, episode title, series
 * name and show type as metadata.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

public class ShowVodAssetOnDeviceRouteStrategy implements RouteStrategy<VodAssetExcerpt> {
    @Override
    public Route getRoute(VodAssetExcerpt object) {
        String route = RouteUtil.createVodAssetCardRouteWithMetadata(
                object.getAssetId(),
                object.getEpisodeTitle(),
                object.getSeriesName(),
                String.valueOf(System.identityHashCode(object)),
                object.getShowType()
        );
        return new Route(route);
    }
}
