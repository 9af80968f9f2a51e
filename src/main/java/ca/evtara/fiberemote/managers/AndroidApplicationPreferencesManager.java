/*
 * Reads and writes a few application settings in the default shared preferences: the chosen
 * environment, whether the user overrode it, and a stored EPG position string. The environment
 * keys come from string resources, while the EPG position uses a fixed literal key.
 */
package ca.evtara.fiberemote.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ca.evtara.fiberemote.R;

import com.dralanor.coffeeshop.crema.storage.SharedPreferencesAdapter;

public class AndroidApplicationPreferencesManager
{
    private final Context context;

    private final SharedPreferencesAdapter sharedPreferences;

    public AndroidApplicationPreferencesManager(Context context)
    {
        this.context = context;
        this.sharedPreferences = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Returns the current environment saved, return null if there is none.
     */
    public String getEnvironment(){
        return sharedPreferences.getString(context.getResources().getString(R.string.environment_settings_key), null);
    }

    public void setEnvironmentUserOverriden() {
        // Only ever stores true, and nothing here clears the flag.
        sharedPreferences.edit().putBoolean(context.getString(R.string.environment_settings_overriden_key), true).apply();
    }

    public boolean isEnvironmentUserOverridden() {
        return sharedPreferences.getBoolean(context.getString(R.string.environment_settings_overriden_key), false);
    }

    public void setEpgPosition(String positionString)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The string is stored as given. getEpgPosition returns null until a value has been saved.
        editor.putString("EPG_POSITION", positionString);
        editor.apply();
    }

    public String getEpgPosition()
    {
        return sharedPreferences.getString("EPG_POSITION", null);
    }
}
