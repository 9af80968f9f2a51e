package ca.evtara.fiberemote.core.route.strategy.factory;

import ca.evtara.fiberemote.core.route.strategy.PlayVodAssetOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowVodAssetOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.vod.impl.NavigationQualifier;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

/**
 * Service to gather {@link ca.evtara.fiberemote.core.route.Route}, qualifier type, mapping
 */
public class VodAssetRouteStrategyFactory {

    /**
     * Use the {@link VodAssetRouteStrategyFactory} to resolve navigation {@link ca.evtara.fiberemote.core.route.Route}
     *
     * @param qualifier the {@link ca.evtara.fiberemote.core.vod.impl.NavigationQualifier}
     * @return the {@link RouteStrategy}
     */
    public static RouteStrategy<VodAssetExcerpt> valueOf(NavigationQualifier qualifier) {
        RouteStrategy<VodAssetExcerpt> routeStrategy;
        // A null qualifier throws NullPointerException here. A new strategy object is built on
        // every call.
        switch (qualifier) {
            case PLAY_ON_DEVICE:
                routeStrategy = new PlayVodAssetOnDeviceRouteStrategy();
                break;
            case SHOW_DETAILS:
                // SHOW_DETAILS builds a VOD asset card route with metadata, not a playback route.
                routeStrategy = new ShowVodAssetOnDeviceRouteStrategy();
                break;
            // Any qualifier without a case here fails at runtime, not at compile time.
            default: throw new RuntimeException("No RouteStrategy for qualifier " + qualifier);
        }
        return routeStrategy;
    }


}
