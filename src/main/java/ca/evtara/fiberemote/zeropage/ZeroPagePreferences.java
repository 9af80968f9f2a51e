package ca.evtara.fiberemote.zeropage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags of the zero page kept in the default shared preferences: whether its welcome page is still
 * to be shown, and whether a section must follow the route it was opened with.
 */
public class ZeroPagePreferences
{
    private static final String KEY_FIRST_TIME = "zeropage.first.time";
    private static final String KEY_NAVIGATE_TO_ROUTE = "zeropage.navigate.to.route";

    /**
     * True until setFirstTime(context, false).
     */
    public static boolean isFirstTime(Context context)
    {
        return getPreferences(context).getBoolean(KEY_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, boolean isFirstTime)
    {
        getPreferences(context).edit().putBoolean(KEY_FIRST_TIME, isFirstTime).apply();
    }

    public static boolean isNavigateToRoute(Context context)
    {
        return getPreferences(context).getBoolean(KEY_NAVIGATE_TO_ROUTE, false);
    }

    public static void setNavigateToRoute(Context context, boolean isNavigateToRoute)
    {
        getPreferences(context).edit().putBoolean(KEY_NAVIGATE_TO_ROUTE, isNavigateToRoute).apply();
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
