package ca.evtara.fiberemote.core.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * Routes as the app writes them and reads them back: from a deep link, from another application,
 * and from the routes it builds for its own screens.
 */
public class RouteTest
{
    @Test
    public void aDeepLinkBecomesTheSectionPathAndItsParameters()
    {
        Route route = new Route("fonse://card/channel/12?canStack=true&title=News%20%26%20Weather");

        assertEquals(Arrays.asList("card", "channel", "12"), route.getPathSegments());
        assertEquals("card", route.getFirstSegment());
        assertEquals("News & Weather", route.getParam("title"));
        assertEquals("channel/12?canStack=true&title=News%20%26%20Weather", route.getSubRoute(1).getPersistableString());
        assertEquals("fonse://card/channel/12?canStack=true&title=News%20%26%20Weather", route.getPersistableString());
        assertEquals(Arrays.asList("epg"), new Route("fonse://epg").getPathSegments());
    }

    @Test
    public void aParameterValueKeepsItsEqualsSigns()
    {
        Route route = new Route("fonse://card/vod/7?token=YWJjZA==&canStack=true");

        assertEquals("YWJjZA==", route.getParam("token"));
        assertEquals("true", route.getParam("canStack"));
    }

    @Test
    public void aNavigateUrlRouteGivesBackTheAddressToOpen()
    {
        String url = "https://www.example.com/m/gravity/reviews?type=top_critics&page=2";

        Route read = new Route(RouteUtil.createNavigateUrlRoute(url));

        assertEquals("externalUrl", read.getFirstSegment());
        assertEquals(url, read.getParam("url"));
        assertEquals("", new Route(RouteUtil.createNavigateUrlRoute(null)).getParam("url"));
    }

    @Test
    public void concatenatedRoutesJoinPathsAndLaterParametersWin()
    {
        Route joined = new Route(RouteUtil.concatenateRoutes("page/provider/7?x=1&title=A", "subProvider/3?x=2&y=3"));

        assertEquals(Arrays.asList("page", "provider", "7", "subProvider", "3"), joined.getPathSegments());
        assertEquals("2", joined.getParam("x"));
        assertEquals("3", joined.getParam("y"));
        assertEquals("A", joined.getParam("title"));
        assertNull(new Route("").getFirstSegment());
    }
}
