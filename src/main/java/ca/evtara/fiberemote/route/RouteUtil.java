/*
 * Builds the route strings used to navigate the app. Each builder fills an empty Route with fixed
 * path segments and caller values, then serializes it with getPersistableString. No scheme is ever
 * set, so the output is relative: createChannelShowcardRoute("42") yields "card/channel/42", with
 * no "?" because there are no params. Params whose value is null are removed by addParam, so they
 * never appear in the string. The remaining helpers test raw route strings or parsed Routes.
 */
package ca.evtara.fiberemote.route;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.http.URIEncoder;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class RouteUtil {

    public static String createChannelShowcardRoute(String channelId) {
        Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("channel");
        route.addPathSegment(channelId);
        return route.getPersistableString();
    }

    /**
     * Values sit in the path as name/value pairs, for example
     * "card/program/P1/channel/C1/startDate/<iso>/durationInMinutes/90?isNew=true&showType=...".
     * Params keep insertion order, and a null title or ratingIdentifier is left out. showType must
     * be non-null because name() is called on it.
     */
    public static String createScheduleItemCardRoute(String programId,
                                                     String channelId,
                                                     Date startDate,
                                                     long durationInMinutes,
                                                     DateFormatter dateFormatter,
                                                     boolean isNew,
                                                     ShowType showType,
                                                     String title,
                                                     String ratingIdentifier) {
        Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("program");
        route.addPathSegment(programId);
        route.addPathSegment("channel");
        route.addPathSegment(channelId);
        route.addPathSegment("startDate");
        // The formatted date becomes one path segment and is escaped as a path segment when
        // serialized.
        route.addPathSegment(dateFormatter.formatIso8601Date(startDate));
        route.addPathSegment("durationInMinutes");
        route.addPathSegment(String.valueOf(durationInMinutes));
        route.addParam("isNew", String.valueOf(isNew));
        route.addParam("showType", showType.name());
        route.addParam("title", title);
        route.addParam("ratingIdentifier", ratingIdentifier);
        return route.getPersistableString();
    }

    public static String createSerieShowcardRoute(String seriesId) {
        Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("series");
        route.addPathSegment(seriesId);
        return route.getPersistableString();
    }

    public static String createVodAssetCardRoute(String assetId, String episodeTitle, String seriesName) {
        // A null metaData means the built route has no "meta" param.
        String metaData = null;
        return createVodAssetCardRouteWithMetaData(assetId, episodeTitle, seriesName, metaData);
    }

    public static String createVodAssetCardRouteWithMetaData(String assetId,
                                                             String episodeTitle,
                                                             String seriesName,
                                                             String metaData) {
        // Validate.notNull throws IllegalArgumentException when assetId is null, before anything
        // is built.
        Validate.notNull(assetId);
        Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("vodAsset");
        route.addPathSegment(assetId);
        // A null episodeTitle or seriesName is dropped rather than written as an empty value.
        route.addParam("episodeTitle", episodeTitle);
        route.addParam("seriesName", seriesName);
        if (metaData != null) {
            route.addParam("meta", metaData);
        }
        return route.getPersistableString();
    }

    public static String createCmsPageQueryPageRoute(String pageTitle, String pageContentUrl) {
        Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("cms");
        route.addPathSegment("links");
        route.addParam("title", pageTitle);
        route.addParam("url", pageContentUrl);
        return route.getPersistableString();
    }

    /**
     * @deprecated use {@link #isCardRoute(String)}
     */
    @Deprecated
    public static boolean isShowCardRoute (String targetRoute) {
        return isCardRoute(targetRoute);
    }

    public static boolean isCardRoute (String targetRoute) {
        String[] segments = targetRoute.split("/");
        return segments.length >= 2
                && segments[0].equals("card")
                && !segments[1].isEmpty();
    }

    public static String createOnDemandRoute() {
        Route route = new Route();
        route.addPathSegment("ondemand");
        return route.getPersistableString();
    }

    public static String createRecordingSectionRoute() {
        Route route = new Route();
        route.addPathSegment("recordings");
        return route.getPersistableString();
    }

    public static String createSettingsRoute(String section) {
        Route route = new Route();
        route.addPathSegment("settings");
        route.addPathSegment(section);
        return route.getPersistableString();
    }

    public static String createNavigateUrlRoute(String externalUrl) {
        Route route = new Route();
        route.addPathSegment("externalUrl");
        // The URL is query-encoded here and then encoded again by getPersistableString, so the
        // serialized value is encoded twice. A null or empty URL still keeps the "url" key, with
        // an empty value.
        route.addParam("url", StringUtils.isNotEmpty(externalUrl) ? URIEncoder.encode(externalUrl, URIEncoder.Type.QUERY_PARAM) : "");
        return route.getPersistableString();
    }

    /**
     *
     * @param route Route object to be check
     * @return true if route has at least 1 PathSegments other than a single blank one, return false otherwise
     */
    public static boolean hasPathSegments(Route route) {
        // A Route built from "" has one empty path segment, from splitting an empty path, which is
        // why a single blank segment counts as having none.
        if (route == null) {
            return false;
        } else if (route.getPathSegments().isEmpty()) {
            return false;
        } else if (route.getPathSegments().size() == 1 && StringUtils.isBlank(route.getPathSegments().get(0))) {
            return false;
        }
        return true;
    }
}
