/*
 * Converts each CMS link node into a link cell that opens a CMS panels page. The node path is
 * turned into a panels-page URL, wrapped in a route titled with the node title, and bound to a
 * callback that navigates there. When cells are built through the base class list method, relative
 * paths have already been prefixed with the items base URL before this runs.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.LinkContentItem;

import java.util.Collections;

/**
 * Creates a LinkContentItem for every CmsLinkNodeImpl in the
 * list, effectively converting entries of CMS page-links response
 * into cells to be used in a navigation page.
 */
public class CellDecoratorPageLinks extends CellDecoratorCmsLinks {
    /**
     * Shared by every route callback this decorator creates.
     */
    private final NavigationService navigationService;

    public CellDecoratorPageLinks(NavigationService navigationService, String itemsBaseUrl) {
        super(itemsBaseUrl);
        this.navigationService = navigationService;
    }

    @Override
    public Cell createCell(CmsLinkNodeImpl cmsLinkNode) {
        // A path that is still relative gets the panels-page prefix and an absolute one is kept;
        // getUrl fails its validation if the path yields more than one URL.
        String url = CmsContentType.PANELS_PAGE.getUrl(cmsLinkNode.path);
        Route route = RouteUtil.createCmsPageQueryPageRoute(cmsLinkNode.title, url);

        NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable executeCallback = new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, route);

        // A cell is always returned and never null, so the base list method keeps every node it
        // receives.
        return new LinkContentItem(cmsLinkNode.title,
                cmsLinkNode.artworks, FonseArtworkPreferences.PAGE_LINK,
                Collections.emptyList(), null, true,
                executeCallback);
    }
}
