/*
 * Opens routes whose first segment is externalUrl in a browser through the section loader, passing
 * the route's url parameter. Any other route is logged to Crashlytics as a warning.
 */
package ca.evtara.fiberemote.main.route.impl;

import android.util.Log;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.main.route.RouteHandler;

import com.crashlytics.android.Crashlytics;

import java.util.HashSet;
import java.util.Set;

public class ExternalRouteHandler implements RouteHandler {

    /**
     * Shared by all instances and filled once when the class loads.
     */
    private static Set<String> supportedRoutes = new HashSet<>();
    static {
        supportedRoutes.add("externalUrl");
    }

    private SectionLoader sectionLoader;

    public ExternalRouteHandler(SectionLoader sectionLoader) {
        this.sectionLoader = sectionLoader;
    }

    @Override
    public void navigateToRoute(Route route) {

        // This is the same membership test as canHandleRoute, so the two stay in step only while
        // both read this set.
        if (supportedRoutes.contains(route.getFirstSegment())) {

            String url = route.getParam("url");
            sectionLoader.navigateInBrowser(url);
        } else {
            Crashlytics.log(Log.WARN, "ExternalRouteHandler", "Unable to handle route. Unknown root: " + route);
        }
    }

    @Override
    public boolean canHandleRoute(Route route) {
        return supportedRoutes.contains(route.getFirstSegment());
    }
}
