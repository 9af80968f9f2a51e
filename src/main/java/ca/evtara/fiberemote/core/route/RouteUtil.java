/*
 * Builds the navigation route strings the app uses for cards, pages and screens, and tests raw
 * route strings by their leading segments. Each factory starts an empty Route, appends fixed
 * keyword segments followed by ids (usually keyword then value), adds optional named params
 * through addParamIfNotBlank, and returns getPersistableString. Two public builders return the
 * Route itself so the caller can keep editing it before persisting. The VOD asset and person
 * overloads funnel into one full builder each, and concatenateRoutes parses persisted strings back
 * into Routes to merge their segments and params.
 */
package ca.evtara.fiberemote.core.route;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.ppv.PpvData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains several helper methods to create Route
 */
public final class RouteUtil {
    private RouteUtil() {
        // no public constructor
    }

    /**
     * Central gate for optional params: a param is written only when StringUtils.isNotBlank
     * accepts the value, so callers can pass absent values straight through and the key is simply
     * missing from the route.
     */
    private static void addParamIfNotBlank(final Route route, final String paramName, final String paramValue)
    {
        if (StringUtils.isNotBlank(paramValue))
        {
            route.addParam(paramName, paramValue);
        }
    }
    
    /**
     * Path is card, channel, then the id, with no params; unlike the schedule item card, a null
     * channelId is not replaced here.
     */
    public static String createChannelCardRoute(final String channelId) {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("channel");
        route.addPathSegment(channelId);
        return route.getPersistableString();
    }

    /**
     * Path is card/program/<programId>/channel/<channel>/startDate/<iso
     * date>/durationInMinutes/<n>, so the segment order is part of the format and must not be
     * reordered; the remaining details ride along as optional params.
     */
    public static String createScheduleItemCardRoute(final String programId, final String channelId,
                                                     final Date startDate, final long durationInMinutes, 
                                                     final DateFormatter dateFormatter,
                                                     final boolean isNew, final ShowType showType, final String title,
                                                     final String ratingIdentifier, final PpvData ppvData)
    {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("program");
        route.addPathSegment(programId);
        route.addPathSegment("channel");
        // A program without a channel is keyed under the PVR channel type's key, so the channel
        // segment is never null.
        route.addPathSegment(channelId == null ? ChannelType.PVR.getKey() : channelId);
        route.addPathSegment("startDate");
        route.addPathSegment(dateFormatter.formatIso8601Date(startDate));
        route.addPathSegment("durationInMinutes");
        route.addPathSegment(String.valueOf(durationInMinutes));
        // String.valueOf of a boolean yields "true" or "false", so isNew passes the blank check
        // and is written in every case, unlike the other optional params.
        addParamIfNotBlank(route, "isNew", String.valueOf(isNew));
        // The show type goes through CompanionV3ShowType's value-map key; if that lookup yields a
        // blank value the param is left out.
        addParamIfNotBlank(route, "showType", CompanionV3ShowType.getValueMapKey(showType));
        addParamIfNotBlank(route, "title", title);
        addParamIfNotBlank(route, "ratingIdentifier", ratingIdentifier);
        // PPV params are written only for pay-per-view items; without ppvData the route carries
        // none of ppvEventId, price or the purchase window.
        if (ppvData != null)
        {
            // The event key is optional on its own, so an item can carry price and purchase window
            // without a ppvEventId.
            if (ppvData.eventKey() != null)
            {
                addParamIfNotBlank(route, "ppvEventId", ppvData.eventKey().eventId());
            }
            // Price is kept in cents as written by String.valueOf, so a value of 499 becomes the
            // param "499", not a formatted amount.
            addParamIfNotBlank(route, "price", String.valueOf(ppvData.priceInCents()));
            addParamIfNotBlank(route, "purchaseWindowStartDate", dateFormatter.formatIso8601Date(ppvData.purchaseWindowStartTime()));
            addParamIfNotBlank(route, "purchaseWindowEndDate", dateFormatter.formatIso8601Date(ppvData.purchaseWindowEndTime()));
        }
        return route.getPersistableString();
    }

    /**
     * Path is card/recording/<recordingId>/startDate/<iso
     * date>/durationInMinutes/<n>/channel/<channelId>/program/<programId>; the title and the
     * network PVR availability window are optional params.
     */
    public static String createRecordingCardRoute(final String recordingId, final Date startDate, final long durationInMinutes, final String channelId, final String programId, final String title, final Date npvrAvailabilityStartTime, final Date npvrAvailabilityEndTime, final DateFormatter dateFormatter) {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("recording");
        route.addPathSegment(recordingId);
        route.addPathSegment("startDate");
        route.addPathSegment(dateFormatter.formatIso8601Date(startDate));
        route.addPathSegment("durationInMinutes");
        route.addPathSegment(String.valueOf(durationInMinutes));
        route.addPathSegment("channel");
        route.addPathSegment(channelId);
        route.addPathSegment("program");
        route.addPathSegment(programId);
        addParamIfNotBlank(route, "title", title);
        // The null check keeps a missing availability time from being formatted; null is then
        // handed to the helper, which writes the param only if isNotBlank accepts it.
        addParamIfNotBlank(route, "npvrAvailStart",
                           npvrAvailabilityStartTime != null ? dateFormatter.formatIso8601Date(npvrAvailabilityStartTime) : null);
        addParamIfNotBlank(route, "npvrAvailEnd",
                npvrAvailabilityEndTime != null ? dateFormatter.formatIso8601Date(npvrAvailabilityEndTime) : null);
        return route.getPersistableString();
    }

    /**
     * Only the series id is in the path; channel, PVR series id, name and artwork template are
     * optional params, each prefixed with series to keep their keys distinct.
     */
    public static String createSeriesCardRoute(final String seriesId, final String channelId,
                                               final String pvrSeriesId, final String title,
                                               final String artworkUrlTemplate)
    {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("series");
        route.addPathSegment(seriesId);
        addParamIfNotBlank(route, "seriesChannelId", channelId);
        addParamIfNotBlank(route, "seriesPvrSeriesId", pvrSeriesId);
        addParamIfNotBlank(route, "seriesName", title);
        addParamIfNotBlank(route, "seriesArtworkUrlTemplate", artworkUrlTemplate);
        return route.getPersistableString();
    }

    /**
     * Shortest form: no metadata and no stacking, delegating through the five-argument overload to
     * the full builder.
     */
    public static String createVodAssetCardRoute(final String assetId, final String episodeTitle, final String seriesName, final ShowType showType)
    {
        return createVodAssetCardRoute(assetId, episodeTitle, seriesName, showType, false);
    }

    /**
     * Delegates with metadata set to null, so the meta param is dropped by the blank check.
     */
    public static String createVodAssetCardRoute(final String assetId, final String episodeTitle, final String seriesName, final ShowType showType, final boolean canStack)
    {
        return createVodAssetCardRouteWithMetadata(assetId, episodeTitle, seriesName, null, showType, canStack);
    }

    /**
     * Metadata variant with stacking off, so no canStack param is written.
     */
    public static String createVodAssetCardRouteWithMetadata(final String assetId, final String episodeTitle, final String seriesName, final String metadata, final ShowType showType)
    {
        return createVodAssetCardRouteWithMetadata(assetId, episodeTitle, seriesName, metadata, showType, false);
    }

    /**
     * Full builder behind all VOD asset card overloads: path card/vodAsset/<assetId>, then episode
     * title, series name, show type key and metadata under the key meta, each only when not blank.
     */
    public static String createVodAssetCardRouteWithMetadata(final String assetId, final String episodeTitle, final String seriesName, final String metadata, final ShowType showType, final boolean canStack)
    {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("vodAsset");
        route.addPathSegment(assetId);
        addParamIfNotBlank(route, "episodeTitle", episodeTitle);
        addParamIfNotBlank(route, "seriesName", seriesName);
        addParamIfNotBlank(route, "showType", CompanionV3ShowType.getValueMapKey(showType));
        addParamIfNotBlank(route, "meta", metadata);
        // canStack appears only as "true"; when false the key is absent rather than written as
        // "false".
        if (canStack)
        {
            addParamIfNotBlank(route, "canStack", Boolean.TRUE.toString());
        }
        return route.getPersistableString();
    }

    /**
     * Returns the Route rather than its string, so callers can add segments or params before
     * persisting; path is page/cms/links with optional title and url.
     */
    public static Route createCmsPageQueryPageRoute(final String pageTitle, final String pageContentUrl) {
        final Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("cms");
        route.addPathSegment("links");
        addParamIfNotBlank(route, "title", pageTitle);
        addParamIfNotBlank(route, "url", pageContentUrl);
        return route;
    }

    /**
     * Checks only the raw string split on "/": "card/program/5" gives ["card","program","5"] and
     * passes, while "card" alone, "card/" (Java drops the trailing empty piece) or "card//x"
     * (second piece empty) fail; a null argument throws.
     */
    public static boolean isCardRoute(final String targetRoute)
    {
        final String[] segments = targetRoute.split("/");
        return (segments.length >= 2) && segments[0].equals("card") && !segments[1].isEmpty();
    }

    /**
     * Same shape of check as isCardRoute with watchOnDevice as the first segment, so
     * "watchOnDevice/channel" with no channel id still passes.
     */
    public static boolean isWatchOnDeviceRoute(final String targetRoute)
    {
        final String[] segments = targetRoute.split("/");
        return (segments.length >= 2) && segments[0].equals("watchOnDevice") && !segments[1].isEmpty();
    }

    /**
     * Same shape of check with page as the first segment and a non-empty second segment.
     */
    public static boolean isPageRoute(final String targetRoute)
    {
        final String[] segments = targetRoute.split("/");
        return (segments.length >= 2) && segments[0].equals("page") && !segments[1].isEmpty();
    }

    public static String createOnDemandRoute() {
        final Route route = new Route();
        route.addPathSegment("onDemand");
        return route.getPersistableString();
    }

    public static String createSearchRoute() {
        final Route route = new Route();
        route.addPathSegment("search");
        return route.getPersistableString();
    }

    /**
     * The section is appended as given, with no blank check, giving settings/<section>.
     */
    public static String createSettingsRoute(String section) {
        Route route = new Route();
        route.addPathSegment("settings");
        route.addPathSegment(section);
        return route.getPersistableString();
    }

    /**
     * Like createSettingsRoute but under a leading device segment, giving
     * device/settings/<section>.
     */
    public static String createDeviceSettingsRoute(String section) {
        Route route = new Route();
        route.addPathSegment("device");
        route.addPathSegment("settings");
        route.addPathSegment(section);
        return route.getPersistableString();
    }

    /**
     * Requires three pieces after splitting on "/": "device/settings/audio" passes,
     * "device/settings" or "device/other/audio" fails; a null argument throws.
     */
    public static boolean isDeviceSettingsRoute(String targetRoute) {
        String[] segments = targetRoute.split("/");
        return (segments.length >= 3) && segments[0].equals("device") && segments[1].equals("settings") && !segments[2].isEmpty();
    }

    public static String createNavigateUrlRoute(String externalUrl) {
        Route route = new Route();
        route.addPathSegment("externalUrl");
        // Unlike the optional params, url is always added. A null URL becomes an empty value; the
        // route encodes the value when it is written, as it does every param.
        route.addParam("url", externalUrl != null ? externalUrl : "");
        return route.getPersistableString();
    }

    /**
     * Path is card/person/<personId>; name and artwork template are optional, and canStack is
     * written only as "true" when set.
     */
    public static String createPersonCardRoute(final String personId, final String personName,
                                               final String artworkUrlTemplate, final boolean canStack) {
        final Route route = new Route();
        route.addPathSegment("card");
        route.addPathSegment("person");
        route.addPathSegment(personId);
        addParamIfNotBlank(route, "personName", personName);
        addParamIfNotBlank(route, "personArtworkUrlTemplate", artworkUrlTemplate);
        if (canStack) {
            addParamIfNotBlank(route, "canStack", Boolean.TRUE.toString());
        }
        return route.getPersistableString();
    }

    /**
     * Resolves the artwork template from the list using the celebrity picture preference,
     * aspect-fill mode and a 3x4 ratio, then builds the card through the string-template overload.
     */
    public static String createPersonCardRoute(final String id, final String name,
                                               final ArtworkService artworkService,
                                               final List<Artwork> artworkList,
                                               final boolean canStack) {
        String artworkUrlTemplate = artworkService.getArtworkUrlTemplate(artworkList, FonseArtworkPreferences.CELEBRITY_PICTURE, ArtworkService.ContentMode.ASPECT_FILL, ArtworkRatio.RATIO_3x4, null);
        return createPersonCardRoute(id, name, artworkUrlTemplate, canStack);
    }

    /**
     * Rebuilds one route from several persisted ones: each string is parsed, its path segments are
     * appended in argument order, and its params are merged into an insertion-ordered map.
     */
    public static String concatenateRoutes(final String... routeParts) {
        final List<String> allRouteSegments = new ArrayList<String>();
        final Map<String, String> parameters = new LinkedHashMap<String, String>();
        for (final String routeStr : routeParts) {
            final Route route = new Route(routeStr);
            allRouteSegments.addAll(route.getPathSegments());
            // On a duplicate key, a later part's value replaces the earlier one, but LinkedHashMap
            // keeps the key at its first position, so param order follows first appearance.
            parameters.putAll(route.getParams());
        }
        final Route route = new Route(allRouteSegments, parameters);
        return route.getPersistableString();
    }
    
    /**
     * Yields only subsection/index/<n> with no leading screen segment; an index of 2 gives the
     * segments subsection, index, 2.
     */
    public static String createSearchSubsectionRelativeRoute(int subsectionIndex) {
        final Route route = new Route();
        route.addPathSegment("subsection");
        route.addPathSegment("index");
        route.addPathSegment(String.valueOf(subsectionIndex));
        return route.getPersistableString();
    }

    /**
     * Same prefix as the live channel route but with no channel id.
     */
    public static String createWatchOnDeviceLastLiveChannelRoute() {
        final Route route = new Route();
        route.addPathSegment("watchOnDevice");
        route.addPathSegment("channel");
        return route.getPersistableString();
    }
    
    public static String createWatchOnDeviceLiveChannelRoute(String channelId) {
        final Route route = new Route();
        route.addPathSegment("watchOnDevice");
        route.addPathSegment("channel");
        route.addPathSegment(channelId);
        return route.getPersistableString();
    }
    
    public static String createWatchOnDeviceVodAssetRoute(String assetId) {
        final Route route = new Route();
        route.addPathSegment("watchOnDevice");
        route.addPathSegment("vodAsset");
        route.addPathSegment(assetId);
        return route.getPersistableString();
    }

    public static String createEpgRoute() {
        final Route route = new Route();
        route.addPathSegment("epg");
        return route.getPersistableString();
    }

    /**
     * The index is written as a bare segment after onDemand, so 3 gives onDemand/3 with no keyword
     * before the number.
     */
    public static String createOnDemandRouteWithIndex(int index) {
        final Route route = new Route();
        route.addPathSegment("onDemand");
        route.addPathSegment(String.valueOf(index));
        return route.getPersistableString();
    }

    public static String createHomeRoute() {
        Route route = new Route();
        route.addPathSegment("home");
        return route.getPersistableString();
    }

    public static String createLoginRoute() {
        Route route = new Route();
        route.addPathSegment("login");
        return route.getPersistableString();
    }


    /**
     * Path is page/provider/<providerId>, followed by subProvider/<subProviderId> only when a
     * sub-provider id is present; the provider name is an optional param.
     */
    public static String createVodProviderPageRoute(final String providerId, final String subProviderId,
                                                    final String vodProviderName)
    {
        final Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("provider");
        route.addPathSegment(providerId);
        // Keyword and id are added as a pair, so a blank sub-provider leaves out both segments.
        if (StringUtils.isNotBlank(subProviderId))
        {
            route.addPathSegment("subProvider");
            route.addPathSegment(subProviderId);
        }
        addParamIfNotBlank(route, "vodProviderName", vodProviderName);
        return route.getPersistableString();
    }

    /**
     * Shared by the public series page builder and returns the Route; path is
     * page/series/<seriesId>/provider/<providerId> with an optional subProvider pair, e.g. ids S1,
     * P2, blank sub-provider give page/series/S1/provider/P2.
     */
    private static Route createSeriesPageRouteInternal(final String providerId, final String subProviderId,
                                                       final String seriesId, final String title) {
        final Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("series");
        route.addPathSegment(seriesId);

        route.addPathSegment("provider");
        route.addPathSegment(providerId);
        if (StringUtils.isNotBlank(subProviderId)) {
            route.addPathSegment("subProvider");
            route.addPathSegment(subProviderId);
        }
        addParamIfNotBlank(route, "seriesName", title);
        return route;
    }

    public static String createSeriesPageRoute(final String providerId, final String subProviderId,
                                               final String seriesId, final String title) {
        final Route route = createSeriesPageRouteInternal(providerId, subProviderId, seriesId, title);
        return route.getPersistableString();
    }

    /**
     * Path is page/recordings/<seriesGroupingKey>, with the series name as an optional param.
     */
    public static String createRecordingsPageRoute(final String seriesGroupingKey, final String title) {
        final Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("recordings");
        route.addPathSegment(seriesGroupingKey);
        addParamIfNotBlank(route, "seriesName", title);
        return route.getPersistableString();
    }

    /**
     * Returns the Route unpersisted, like the CMS page builder; path is
     * page/downloads/provider/<providerId> plus an optional subProvider pair and title param.
     */
    public static Route createVodProviderDownloadAndGoPageRoute(final String providerId, final String subProviderId,
                                                                final String title) {
        final Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("downloads");

        route.addPathSegment("provider");
        route.addPathSegment(providerId);
        if (StringUtils.isNotBlank(subProviderId)) {
            route.addPathSegment("subProvider");
            route.addPathSegment(subProviderId);
        }
        addParamIfNotBlank(route, "title", title);
        return route;
    }
}
