/*
 * Pairs each of four top-level sections with the lowercase route text returned by getRoutePart.
 */
package ca.evtara.fiberemote.core.route;

public enum RouteRootSection
{
    EPG("epg"),
    ON_DEMAND("ondemand"),
    RECORDINGS("recordings"),
    SETTINGS("settings");

    private String routePart;

    RouteRootSection(String routePart)
    {
        this.routePart = routePart;
    }

    public String getRoutePart()
    {
        return routePart;
    }
}
