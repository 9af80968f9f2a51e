/*
 * Builds the empty-panel message for a content type, or returns null when that type has none. Only
 * EPG_FAVORITE_CHANNELS gets one: a localized title and display-route text, the favorites settings
 * route, the FAVORITES image and a callback that navigates to that route.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.impl.FlowPanelEmptyInfoImpl;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

public class FlowPanelEmptyInfoFactory {

    public static FlowPanelEmptyInfo flowPanelEmptyInfo(CmsContentType cmsContentType, final NavigationService navigationService) {
        // No route == no message
        CoreLocalizedStrings title = null;
        CoreLocalizedStrings displayRoute = null;
        String route = null;
        FlowPanelEmptyInfo.Image image = null;
        Executable.Callback<FlowPanelEmptyInfo> callback = null;

        // A null cmsContentType makes this switch throw NullPointerException before any message is
        // built.
        switch (cmsContentType) {
            case EPG_FAVORITE_CHANNELS:
                title = CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_TITLE;
                displayRoute = CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_DISPLAY_ROUTE;
                route = RouteUtil.createSettingsRoute("favorites");
                image = FlowPanelEmptyInfo.Image.FAVORITES;
                // The route string is wrapped once here and captured as a final local, so the
                // callback navigates to the same Route every time it runs.
                final Route finalRoute = new Route(route);
                callback = new Executable.Callback<FlowPanelEmptyInfo>() {
                    @Override
                    public void onExecute(final FlowPanelEmptyInfo sender) {
                        navigationService.navigateToRoute(finalRoute);
                    }
                };
                break;
            default:
                break;
        }

        // Every other content type leaves title and route null and lands here, so callers must
        // handle a null result.
        if (title == null || route == null) {
            return null;
        } else {
            // The description is always the BLANK localized string.
            return new FlowPanelEmptyInfoImpl(title, CoreLocalizedStrings.BLANK, displayRoute, route, image, callback);
        }
    }
}
