/*
 * Hosts one dynamic page without a navigation drawer. newIntent carries either a Route or a Page
 * as an extra. The content fragment is reused by tag when it already exists; otherwise it is built
 * by PageFragmentFactory from the Page extra or, failing that, from a page that PageService builds
 * from the route. The navigation section reported depends on whether the Page extra is a
 * SeriesPage.
 */
package ca.evtara.fiberemote.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.main.BaseFibeActivity;

import javax.inject.Inject;

public class PageActivity extends BaseFibeActivity
{
    @Inject
    PageService pageService;

    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("ARGS_ROUTE_KEY", route);
        return intent;
    }

    public static Intent newIntent(Context context, Page page)
    {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("ARGS_PAGE_KEY", page);
        return intent;
    }

    @Override
    protected boolean isSupportingNavigationDrawer()
    {
        return false;
    }

    @Override
    protected Fragment getContentFragment(Route route)
    {
        // Reusing the fragment found by tag avoids adding a second copy when the activity is
        // recreated; the route argument is ignored in favour of the route from the extras.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        if (fragment == null)
        {
            fragment = getNewInstanceContentFragment(getRouteFromExtras());
        }
        return fragment;
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        Page page = getPageFromExtras();

        // An intent built with a Page uses it directly; one built with a Route has no page extra,
        // so PageService builds the page from the route.
        if(page == null)
        {
            page = pageService.createPageFromRoute(route);
        }

        return PageFragmentFactory.createFragment(page, true);
    }

    private Page getPageFromExtras()
    {
        return getSerializableExtras("ARGS_PAGE_KEY");
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        Page page = getPageFromExtras();
        // Without a page extra, as for a route-based intent, instanceof fails and DYNAMIC_PAGE is
        // reported.
        return page instanceof SeriesPage ? NavigationSection.SERIES_PAGE : NavigationSection.DYNAMIC_PAGE;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        // Returns the class's simple name, "PageActivity", as the interaction name.
        return PageActivity.class.getSimpleName();
    }
}
