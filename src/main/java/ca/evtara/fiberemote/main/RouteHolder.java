/*
 * Accepts a Route to be kept by the implementing object.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.route.Route;

public interface RouteHolder
{
    void setRoute(Route route);
}
