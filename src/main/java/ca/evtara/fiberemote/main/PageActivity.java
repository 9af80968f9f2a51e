/*
 * Activity that shows one dynamic content page for a route, without the navigation drawer.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.dynamiccontent.DynamicPageFragment;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;

public class PageActivity extends BaseFibeActivity {

    /**
     * Builds the launch intent, with the route stored under the ARGS_ROUTE_KEY extra.
     */
    public static Intent newIntent(Context context, Route route) {
        final Intent startIntent = new Intent(context, PageActivity.class);
        startIntent.putExtra("ARGS_ROUTE_KEY", route);
        return startIntent;
    }

    @Override
    protected boolean isSupportingNavigationDrawer() {
        return false;
    }

    @Override
    protected Fragment getContentFragment(Route route) {
        // The content is a DynamicPageFragment built for the route this activity was given.
        return DynamicPageFragment.newInstance(this, route);
    }

    @Override
    public NavigationSection getCurrentNavigationSection() {
        return NavigationSection.OTHER;
    }

    @Override
    public String getNewRelicInteractionName() {
        // Uses the simple class name, "PageActivity", as the interaction name. The section
        // reported above is OTHER.
        return PageActivity.class.getSimpleName();
    }
}
