/*
 * Hosts the home screen in a drawer-enabled activity tagged with the HOME section. Its content
 * fragment is reused from the fragment manager when possible, while getNewInstanceContentFragment
 * always builds a fresh one. Neither method uses the route.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.home.HomeFragment2;

public class HomeActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, HomeActivity.class);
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
        return NavigationSection.HOME;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return HomeActivity.class.getSimpleName();
    }

    @Override
    protected Fragment getContentFragment(Route intentRoute)
    {
        // Looks up any fragment the manager already holds under TAG_CONTENT_FRAGMENT, such as one
        // restored after a configuration change.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        // instanceof is false for null and for any other fragment type, so either case gets a new
        // HomeFragment2.
        if (!(fragment instanceof HomeFragment2))
        {
            fragment = HomeFragment2.newInstance();
        }
        return fragment;
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route intentRoute)
    {
        return HomeFragment2.newInstance();
    }

    /**
     * Creates a new intent from this activity
     * @param context       the context of the activity from which to launch this activity
     * @return The resulting intent
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, HomeActivity.class);
    }

}
