/*
 * Turns navigation sections into activity intents and remembers the last used section in the
 * default shared preferences. saveNavigationSectionAsLastUsed writes a section's id under a single
 * key, unless that section is in the excluded list. getIntentForLastUsedSection reads the id back,
 * checks it against the menu, and builds the intent through getIntentForSection, falling back to
 * home.
 */
package ca.evtara.fiberemote.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ca.evtara.fiberemote.consumption.ConsumptionActivity;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HelpActivity;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.main.SearchActivity;
import ca.evtara.fiberemote.main.SettingsActivity;

import com.dralanor.coffeeshop.crema.storage.SharedPreferencesAdapter;

import java.util.Arrays;
import java.util.List;

public class NavigationSectionHelper
{
    /**
     * Sections that are never saved as the last used one, so reopening never restores search,
     * watch, other or none.
     */
    public final static List<NavigationSection> EXCLUDED_SECTION = Arrays
            .asList(NavigationSection.OTHER,
                    NavigationSection.SEARCH,
                    NavigationSection.WATCH_ON_DEVICE,
                    NavigationSection.WATCH_ON_TV,
                    NavigationSection.NONE);

    public static Intent getIntentForSection(NavigationSection navigationSection, Route submenuRoute, Context context)
    {
        Intent intent;
        switch (navigationSection)
        {
            // Search is the only case that does not pass the submenu route on to the activity.
            case SEARCH                     : intent = SearchActivity.newIntent(context);break;
            case GUIDE                      : intent = GuideActivity.newIntent(context, submenuRoute);break;
            case ON_DEMAND                  : intent = OnDemandActivity.newIntent(context, submenuRoute);break;
            case RECORDINGS                 : intent = RecordingActivity.newIntent(context, submenuRoute);break;
            case SETTINGS                   : intent = SettingsActivity.newIntent(context, submenuRoute);break;
            case HELP                       : intent = HelpActivity.newIntent(context, submenuRoute);break;
            case WATCH_ON_DEVICE            : intent = ConsumptionActivity.newIntent(context, submenuRoute);break;

            // HOME shares the default branch, so any other section, such as WATCH_ON_TV, OTHER or
            // NONE, also opens the home activity.
            case HOME :
            default                         : intent = HomeActivity.newIntent(context, submenuRoute);break;
        }
        return intent;
    }

    public static Intent getIntentForLastUsedSection(Context context, NavigationMenu navigationMenu)
    {
        SharedPreferencesAdapter sharedPreferences =
                new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
        // When nothing has been saved yet, the stored id defaults to HOME's id.
        final int lastUsedSectionId = sharedPreferences.getInt("fonse.section.lastused", NavigationSection.HOME.getSectionId());
        final NavigationSection navigationSection = NavigationSection.valueFromId(lastUsedSectionId);

        // The saved section may no longer be offered, for example after a change of account.
        boolean isNavigationSectionValid = navigationMenu.isNavigationSectionAvailable(navigationSection);

        // The submenu route is always null here. For example, a saved RECORDINGS id that the menu
        // no longer allows opens home instead.
        return NavigationSectionHelper.getIntentForSection(isNavigationSectionValid ? navigationSection : NavigationSection.HOME, null, context);
    }

    public static void saveNavigationSectionAsLastUsed(Context context, NavigationSection navigationSection)
    {
        // An excluded section leaves the earlier value in place, so visiting SEARCH does not
        // overwrite a previously saved GUIDE.
        if (!EXCLUDED_SECTION.contains(navigationSection))
        {
            SharedPreferencesAdapter sharedPreferences =
                    new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Same key that getIntentForLastUsedSection reads; the section is stored as its
            // numeric id, not its name.
            editor.putInt("fonse.section.lastused", navigationSection.getSectionId());
            // apply writes the change to disk in the background and returns at once, without
            // reporting whether the write succeeded.
            editor.apply();
        }
    }
}
