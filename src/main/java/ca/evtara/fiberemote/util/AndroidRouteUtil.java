/*
 * Flags a route as root with an "isRoot" param of "true"; isRoot is false when the param is absent
 * or holds anything else.
 */
package ca.evtara.fiberemote.util;

import ca.evtara.fiberemote.route.Route;

public class AndroidRouteUtil
{
    public static void setIsRoot(Route route)
    {
        route.addParam("isRoot", "true");
    }

    public static boolean isRoot(Route route)
    {
        return route.getParam("isRoot") != null && route.getParam("isRoot").equals("true");
    }
}
