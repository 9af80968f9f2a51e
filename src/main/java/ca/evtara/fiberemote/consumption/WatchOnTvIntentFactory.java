/*
 * Builds the Intent that takes the user to Watch on TV from the section they were in when the
 * factory was created. The constructor fixes that section, and each valueOf call maps it to the
 * matching main activity's intent. It then sets the intent to clear activities above an existing
 * instance and adds an extra that starts Watch on TV. The two-argument form also records whether
 * the remote should be shown.
 */
package ca.evtara.fiberemote.consumption;

import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HelpActivity;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.main.SettingsActivity;

/**
 * Should be able to generate an intent to navigate to Watch on TV from
 * any section of the application.
 */

public class WatchOnTvIntentFactory {

    /**
     * Read on every valueOf call; a null section makes the switch throw a NullPointerException,
     * because a Java switch on an enum dereferences it.
     */
    private final NavigationSection previousSection;

    public WatchOnTvIntentFactory(NavigationSection from) {
        previousSection = from;
    }

    public Intent valueOf(Context context) {
        return getWatchOnTvIntentForSection(context);
    }

    public Intent valueOf(Context context, boolean isSwitchingRemoteConsumption) {
        Intent watchOnTvIntentForSection = getWatchOnTvIntentForSection(context);
        watchOnTvIntentForSection.putExtra("ARGS_START_WATCH_ON_TV_SHOW_REMOTE", isSwitchingRemoteConsumption);
        return watchOnTvIntentForSection;
    }

    private Intent getWatchOnTvIntentForSection(Context context) {
        Intent intentToFindSource;
        switch (previousSection) {
            case HOME:
                intentToFindSource = HomeActivity.newIntent(context);
                break;
            case GUIDE:
                intentToFindSource = GuideActivity.newIntent(context);
                break;
            case ON_DEMAND:
                intentToFindSource = OnDemandActivity.newIntent(context);
                break;
            case RECORDINGS:
                intentToFindSource = RecordingActivity.newIntent(context);
                break;
            case SETTINGS:
                intentToFindSource = SettingsActivity.newIntent(context);
                break;
            case HELP:
                intentToFindSource = HelpActivity.newIntent(context);
                break;
            // Any section without its own case falls back to the home activity.
            default:
                intentToFindSource = HomeActivity.newIntent(context);
                break;
        }
        // CLEAR_TOP reuses an existing instance of the chosen activity in the task and finishes
        // whatever sits above it, instead of stacking a second copy.
        intentToFindSource.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToFindSource.putExtra("ARGS_START_WATCH_ON_TV", true);
        return intentToFindSource;
    }

}
