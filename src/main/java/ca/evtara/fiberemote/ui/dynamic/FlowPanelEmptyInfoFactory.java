/*
 * Builds the empty-state content for a flow panel that has no items: a localized title,
 * description and link label, plus the route that link opens. One static method maps four content
 * types to their string keys and routes. Any other type yields null, so callers must treat null as
 * "no empty-state info".
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.vod.impl.CmsContentType;

public class FlowPanelEmptyInfoFactory
{
    /**
     * Each supported case fills all four values, and an object is built only when all four are
     * non-null. If any localized lookup or route call returns null, the result is null even for a
     * supported type. A null argument makes the switch throw NullPointerException.
     */
    public static FlowPanelEmptyInfo flowPanelEmptyInfo(CmsContentType cmsContentType)
    {
        // All four start as null so that a type reaching the default branch falls through to the
        // null result.
        String title = null, description = null, displayRoute = null, route = null;
        switch (cmsContentType)
        {
            case VOD_FAVORITES:
                title = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_WISH_LIST_EMPTY_TITLE);
                description = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_WISH_LIST_EMPTY_DESCRIPTION);
                displayRoute = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_WISH_LIST_EMPTY_DISPLAY_ROUTE);
                route = RouteUtil.createOnDemandRoute();
                break;
            case EPG_FAVORITE_CHANNELS:
                title = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_TITLE);
                description = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_DESCRIPTION);
                displayRoute = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_DISPLAY_ROUTE);
                // Unlike the other cases, the favorite-channels link leads to the "favorites"
                // settings page rather than to on-demand or recordings content.
                route = RouteUtil.createSettingsRoute("favorites");
                break;
            case RECENTLY_WATCHED:
                title = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_RECENTLY_WATCHED_EMPTY_TITLE);
                description = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_RECENTLY_WATCHED_EMPTY_DESCRIPTION);
                displayRoute = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_RECENTLY_WATCHED_EMPTY_DISPLAY_ROUTE);
                route = RouteUtil.createOnDemandRoute();
                break;
            case PVR_LATEST_RECORDINGS:
                title = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_NEW_RECORDING_EMPTY_TITLE);
                description = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_NEW_RECORDING_EMPTY_DESCRIPTION);
                displayRoute = CoreLocalizedStrings.get(CoreLocalizedStrings.PANEL_NEW_RECORDING_EMPTY_DISPLAY_ROUTE);
                route = RouteUtil.createRecordingSectionRoute();
                break;
            // Unlisted types leave every value null, which makes the method return null.
            default:
        }
        
        return title != null && description != null && displayRoute != null && route != null
                ? new FlowPanelEmptyInfoImpl(title, description, displayRoute, route)
                : null;
    }
}
