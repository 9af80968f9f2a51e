/*
 * Keeps the most recently set Route wrapped in a MutableRoute, alongside the PageService it was
 * constructed with.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.route.MutableRoute;
import ca.evtara.fiberemote.core.route.Route;

public class RouteHolderImpl implements RouteHolder
{
    private final PageService pageService;
    private MutableRoute mutableRoute;

    public RouteHolderImpl(PageService pageService)
    {
        this.pageService = pageService;
    }

    @Override
    public void setRoute(Route route)
    {
        // Each call wraps the given route in a new MutableRoute, replacing the previous one.
        mutableRoute = new MutableRoute(route);
    }
}
