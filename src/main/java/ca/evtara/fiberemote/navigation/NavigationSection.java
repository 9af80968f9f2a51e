/*
 * Enumerates the app's top-level sections, each with a stable numeric id and a flag telling
 * whether it needs a console, and maps a section to the Intent that opens its activity.
 * saveNavigationSectionAsLastUsed stores a section's id in the default shared preferences.
 * getIntentForLastUsedSection reads that id back and falls back to HOME when nothing is stored or
 * the id matches no section.
 */
package ca.evtara.fiberemote.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HelpActivity;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.core.route.Route;

import com.dralanor.coffeeshop.crema.storage.SharedPreferencesAdapter;

public enum NavigationSection
{
    /**
     * These ids, not ordinals, are what gets persisted, so changing or reusing one changes which
     * section a stored preference reopens.
     */
    HOME(true, 0), GUIDE(true, 1), ON_DEMAND(true, 2), RECORDINGS(true, 3), SETTINGS(false, 4), HELP(false, 5), OTHER(false, 6);

    private static final String APP_SECTION_LAST_USED = "fonse.section.lastused";

    private final boolean isConsoleNeeded;

    private int sectionId;

    private NavigationSection(boolean isConsoleNeeded, int id)
    {
        this.isConsoleNeeded = isConsoleNeeded;
        this.sectionId = id;
    }

    public boolean isConsoleNeeded()
    {
        return isConsoleNeeded;
    }

    public static Intent getIntentForSection(NavigationSection navigationSection, Route route, Context context)
    {
        Intent intent;
        // Sections without a case, HOME and OTHER, both open the home activity.
        switch (navigationSection)
        {
            case GUIDE:
                intent = GuideActivity.newIntent(context, route);
                break;
            case ON_DEMAND:
                intent = OnDemandActivity.newIntent(context, route);
                break;
            case RECORDINGS:
                intent = RecordingActivity.newIntent(context, route);
                break;
            case SETTINGS:
                intent = SettingsActivity.newIntent(context, route);
                break;
            case HELP:
                intent = HelpActivity.newIntent(context, route);
                break;
            default:
                intent = HomeActivity.newIntent(context, route);
                break;
        }
        return intent;
    }

    public static Intent getIntentForLastUsedSection(Context context)
    {
        SharedPreferencesAdapter preferences = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
        // With no stored value the HOME id is the default, so a first launch opens home.
        int lastUsedSectionId = preferences.getInt(APP_SECTION_LAST_USED, HOME.sectionId);

        // No route is passed, so the reopened section starts without one.
        return getIntentForSection(NavigationSection.valueOf(lastUsedSectionId),null, context);
    }

    /**
     * Linear search over values() for the matching id; an unknown id, such as a stored 9, falls
     * through to HOME.
     */
    private static NavigationSection valueOf(int lastUsedSectionId)
    {
        NavigationSection lastUsedSection = HOME;
        for (NavigationSection section : values())
        {
            if (section.sectionId == lastUsedSectionId)
            {
                lastUsedSection = section;
                break;
            }
        }
        return lastUsedSection;
    }

    public static void saveNavigationSectionAsLastUsed(Context context, NavigationSection navigationSection)
    {
        // OTHER is never stored, so passing through a non-menu screen keeps the previous section;
        // apply() writes the preference asynchronously.
        if (navigationSection != OTHER)
        {
            SharedPreferencesAdapter sharedPreferences = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(APP_SECTION_LAST_USED, navigationSection.sectionId);
            editor.apply();
        }
    }
}
