/*
 * Contract that pairs a test of whether a route is supported with navigation to it.
 */
package ca.evtara.fiberemote.main.route;

import ca.evtara.fiberemote.core.route.Route;

public interface RouteHandler {

    boolean canHandleRoute(Route route);

    void navigateToRoute(Route route);
}
