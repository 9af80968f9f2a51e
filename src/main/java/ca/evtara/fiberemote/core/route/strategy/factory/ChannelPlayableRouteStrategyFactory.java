package ca.evtara.fiberemote.core.route.strategy.factory;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.strategy.PlayChannelOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowChannelCardRouteStrategy;
import ca.evtara.fiberemote.core.vod.impl.NavigationQualifier;

/**
 * Service to gather {@link ca.evtara.fiberemote.core.route.Route}, qualifier type, mapping
 */
public class ChannelPlayableRouteStrategyFactory {

    /**
     * Use the {@link ChannelPlayableRouteStrategyFactory} to resolve navigation {@link ca.evtara.fiberemote.core.route.Route}
     *
     * @param qualifier the {@link ca.evtara.fiberemote.core.vod.impl.NavigationQualifier}
     * @return the {@link RouteStrategy}
     */
    public static RouteStrategy<Playable> valueOf(NavigationQualifier qualifier) {
        RouteStrategy<Playable> routeStrategy;
        // Switching on a null qualifier throws NullPointerException; each call returns a new
        // strategy.
        switch (qualifier) {
            case PLAY_ON_DEVICE:
                routeStrategy = new PlayChannelOnDeviceRouteStrategy();
                break;
            case SHOW_DETAILS:
                routeStrategy = new ShowChannelCardRouteStrategy();
                break;
            // Any other qualifier is rejected, so a new NavigationQualifier value needs a case
            // here to be usable.
            default: throw new RuntimeException("No RouteStrategy for qualifier " + qualifier);
        }
        return routeStrategy;
    }


}
