/*
 * Builds the series page route from a series excerpt's provider, sub-provider, series id and name.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.impl.VodSeriesExcerpt;

public class ShowVodSeriesPageRouteStrategy implements RouteStrategy<VodSeriesExcerpt> {

    /**
     * The strategy holds no state, so this one instance can be shared by every caller.
     */
    public static RouteStrategy<VodSeriesExcerpt> sharedInstance = new ShowVodSeriesPageRouteStrategy();

    @Override
    public Route getRoute(VodSeriesExcerpt object) {
        return new Route(RouteUtil.createSeriesPageRoute(
                object.getProviderId(),
                object.getSubProviderId(),
                object.getSeriesId(),
                object.getName()
        ));
    }

}
