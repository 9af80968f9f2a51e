/*
 * Hosts the settings screen with the navigation drawer enabled, builds a SettingsFragment from the
 * route it was started with, and reports the SETTINGS section. It also shows and dismisses the
 * pairings actions dialog, and both calls must use the same fragment tag.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.StbViewData;
import ca.evtara.fiberemote.settings.SettingsFragment;

public class SettingsActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context, Route route)
    {
        final Intent intent = new Intent(context, SettingsActivity.class);
        // The route travels as an intent extra, so Route must be a type an Intent can store.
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
        return NavigationSection.SETTINGS;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SettingsActivity.class.getSimpleName();
    }

    @Override
    protected Fragment getContentFragment(Route route)
    {
        // Unlike the search screen, this builds a new fragment on every call rather than reusing
        // the current one.
        return SettingsFragment.newInstance(this, route);
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        return SettingsFragment.newInstance(this, route);
    }

    @Override
    public void loadMyPairingsActions(MyPairingsActionsStep actionsStepToOpen, StbViewData stbViewData)
    {
        MyPairingsActionsFragment frg = MyPairingsActionsFragment.newInstance(actionsStepToOpen, stbViewData);
        frg.show(getSupportFragmentManager(), "TAG_MY_PAIRINGS_ACTIONS");
    }

    @Override
    public void closeMyPairingsActions()
    {
        closeDialog("TAG_MY_PAIRINGS_ACTIONS");
    }

    public static Intent newIntent(Context context)
    {
        // Starts the screen with no route extra.
        return new Intent(context, SettingsActivity.class);
    }
}
