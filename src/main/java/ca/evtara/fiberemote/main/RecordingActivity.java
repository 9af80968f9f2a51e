/*
 * Activity for the recordings section, with the navigation drawer enabled. It hosts a
 * RecordingsFragment2, and its intent factories can optionally attach a Route as an extra.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.recordings.RecordingsFragment2;

public class RecordingActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context)
    {
        Intent intent = new Intent(context, RecordingActivity.class);
        return intent;
    }
    
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, RecordingActivity.class);
        // The route goes under the key "ARGS_ROUTE_KEY", the same key OnDemandActivity uses.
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
        return NavigationSection.RECORDINGS;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return RecordingActivity.class.getSimpleName();
    }
    
    @Override
    protected Fragment getContentFragment(Route route)
    {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        // Reuses the tagged fragment only if it really is a RecordingsFragment2; if the tag is
        // missing or holds another class, a new one is created. The route argument is not used
        // here or in getNewInstanceContentFragment.
        if (!(contentFragment instanceof RecordingsFragment2))
        {
            contentFragment = RecordingsFragment2.newInstance();
        }
        return contentFragment;
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        return RecordingsFragment2.newInstance();
    }

}
