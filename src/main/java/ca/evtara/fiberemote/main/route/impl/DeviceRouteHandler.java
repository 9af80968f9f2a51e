/*
 * Forwards device settings routes to the section loader and logs a Crashlytics warning for all
 * others. RouteUtil recognizes these routes by their persistable string. Because navigateToRoute
 * reuses canHandleRoute, the two always agree on which routes are accepted.
 */
package ca.evtara.fiberemote.main.route.impl;

import android.util.Log;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.main.route.RouteHandler;

import com.crashlytics.android.Crashlytics;

/**
 * Route logic to navigate to device settings routes
 */
public class DeviceRouteHandler implements RouteHandler {

    private SectionLoader sectionLoader;

    public DeviceRouteHandler(SectionLoader sectionLoader) {
        this.sectionLoader = sectionLoader;
    }

    @Override
    public void navigateToRoute(Route route) {
        if (canHandleRoute(route)) {
            sectionLoader.navigateToDeviceRoute(route);
        } else {
            // A rejected route is only logged; the caller gets no error or return value.
            Crashlytics.log(Log.WARN, "DeviceRouteHandler", "Unable to handle route. Unknown root: " + route);
        }
    }

    @Override
    public boolean canHandleRoute(Route route) {
        return RouteUtil.isDeviceSettingsRoute(route.getPersistableString());
    }
}
