/*
 * Hosts a help fragment in a drawer-enabled screen tagged with the HELP navigation section. Both
 * intent factories target this class, and one also stores a route. Both fragment factories ignore
 * the route and build a new HelpFragment.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.help.HelpFragment;

public class HelpActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, HelpActivity.class);
        // Stored under the same key literal that GuideActivity and HomeActivity use for their
        // routes.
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
        return NavigationSection.HELP;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        // Uses the simple class name, so renaming the class changes the reported interaction name.
        return HelpActivity.class.getSimpleName();
    }

    @Override
    protected Fragment getContentFragment(Route intentRoute)
    {
        return HelpFragment.newInstance(this);
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route intentRoute)
    {
        return HelpFragment.newInstance(this);
    }

    /**
     * Creates a new intent from this activity
     * @param context       the context of the activity from which to launch this activity
     * @return The resulting intent
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, HelpActivity.class);
    }
}
