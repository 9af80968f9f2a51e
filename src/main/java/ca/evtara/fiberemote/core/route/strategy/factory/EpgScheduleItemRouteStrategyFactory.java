package ca.evtara.fiberemote.core.route.strategy.factory;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.route.strategy.PlayEpgScheduleItemOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowEpgScheduleItemCardRouteStrategy;
import ca.evtara.fiberemote.core.vod.impl.NavigationQualifier;

/**
 * Service to gather {@link ca.evtara.fiberemote.core.route.Route}, qualifier type, mapping
 */
public class EpgScheduleItemRouteStrategyFactory {

    /**
     * Use the {@link EpgScheduleItemRouteStrategyFactory} to resolve navigation {@link ca.evtara.fiberemote.core.route.Route}
     *
     * @param qualifier the {@link ca.evtara.fiberemote.core.vod.impl.NavigationQualifier}
     * @return the {@link RouteStrategy}
     */
    public static RouteStrategy<EpgScheduleItem> valueOf(NavigationQualifier qualifier) {
        RouteStrategy<EpgScheduleItem> routeStrategy;
        // A null qualifier throws NullPointerException here. PLAY_ON_DEVICE uses only the channel
        // id, SHOW_DETAILS the full item.
        switch (qualifier) {
            case PLAY_ON_DEVICE:
                routeStrategy = new PlayEpgScheduleItemOnDeviceRouteStrategy();
                break;
            case SHOW_DETAILS:
                routeStrategy = new ShowEpgScheduleItemCardRouteStrategy();
                break;
            // Every qualifier besides the two above fails at runtime, not at compile time.
            default: throw new RuntimeException("No RouteStrategy for qualifier " + qualifier);
        }
        return routeStrategy;
    }


}
