/*
 * Builds view data for a single dynamic page. getPage asks the page service to create a page from
 * a route, then wraps the result through the page factory. The page service is required at
 * construction; the VOD store is only stored.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPageFactory;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.vod.VodStore;

import org.apache.commons.lang.Validate;

public class DynamicPageController extends BaseControllerImpl
{ 
    private PageService pageService;
    private VodStore vodStore;

    public DynamicPageController(final PageService pageService,
                                 final VodStore vodStore )
    {
        // Validate throws IllegalArgumentException when the page service is null; the VOD store is
        // not checked.
        Validate.notNull( pageService );
        this.pageService = pageService;
        this.vodStore = vodStore;
    }

    public PageViewData getPage( Route route )
    {
        // The route is passed through unchanged, including null when the fragment has no route
        // argument.
        final Page dynamicPage = pageService.createPageFromRoute( route );
        return DynamicContentPageFactory.wrapPageViewDataFromBO( dynamicPage );
    }


}
