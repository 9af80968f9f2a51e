package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.epg.EpgFragment;

public class GuideActivity extends BaseFibeActivity
{
    @Override
    protected boolean isSupportingNavigationDrawer()
    {
        return true;
    }

    @Override
    protected Fragment getContentFragment(Route intentRoute)
    {
        // Always builds a new EpgFragment from the route. Unlike HomeActivity, an existing
        // fragment is never reused.
        return EpgFragment.newInstance(this, intentRoute);
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route intentRoute)
    {
        return EpgFragment.newInstance(this, intentRoute);
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        return NavigationSection.GUIDE;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        // The simple class name is the interaction name, so renaming the class changes the
        // reported name.
        return GuideActivity.class.getSimpleName();
    }

    /**
     * Creates a new intent from this activity
     * @param context       the context of the activity from which to launch this activity
     * @return The resulting intent
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, GuideActivity.class);
    }

    /**
     * Creates a new intent from this activity carrying the given route.
     *
     * @param context   context of current screen
     * @param route     the route passed to the activity
     * @return The resulting intent
     */
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, GuideActivity.class);
        // Uses the same route extra key as HelpActivity and HomeActivity.
        intent.putExtra("ARGS_ROUTE_KEY", route);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up goes to the parent activity declared for this activity.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                NavUtils.navigateUpTo(this, upIntent);
                break;
            default:
                // Other items go to the base class, and its answer is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
