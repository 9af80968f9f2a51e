/*
 * Activity for the on-demand section, with the navigation drawer enabled. It hosts an
 * OnDemandFragment2 built from a Route, and its intent factories can optionally attach that route
 * as an extra.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.ondemand.OnDemandFragment2;

public class OnDemandActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context)
    {
        Intent intent = new Intent(context, OnDemandActivity.class);
        return intent;
    }
    
    /**
     * The route travels under the key "ARGS_ROUTE_KEY", which must match the key used wherever the
     * activity reads it back.
     */
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, OnDemandActivity.class);
        intent.putExtra("ARGS_ROUTE_KEY", route);
        return intent;
    }

    @Override
    protected boolean isSupportingNavigationDrawer()
    {
        return true;
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        return NavigationSection.ON_DEMAND;
    }
    
    @Override
    public String getNewRelicInteractionName()
    {
        return OnDemandActivity.class.getSimpleName();
    }
    
    @Override
    protected Fragment getContentFragment(Route route)
    {
        // Reuses the fragment already registered under the content tag, for example after
        // recreation, instead of adding a second one. Any fragment with that tag is returned
        // whatever its class, and the route is then ignored.
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        if (contentFragment == null)
        {
            contentFragment = OnDemandFragment2.newInstance(route);
        }
        return contentFragment;
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        // Always builds a fresh fragment for the given route, unlike getContentFragment.
        return OnDemandFragment2.newInstance(route);
    }
}
