/*
 * Declares a typed preference view with getters and setters for integer, boolean, string and
 * enum-choice keys, plus an event for observing changes.
 */
package ca.evtara.fiberemote.preferences;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

public interface ApplicationPreferences
{
    // getters
    int getInt(IntegerApplicationPreferenceKey pref);
    boolean getBoolean(BooleanApplicationPreferenceKey pref);

    String getString(StringApplicationPreferenceKey pref);
    <T extends Enum> T getChoice(EnumApplicationPreferenceKey<T> pref);

    /**
     * Returns the event source; the Fonse implementation raises it after each put and whenever one
     * of its layers reports a change.
     */
    ScratchEvent<ApplicationPreferences> onPreferenceChanged();

    void putInt(IntegerApplicationPreferenceKey pref, int value);
    void putBoolean(BooleanApplicationPreferenceKey pref, boolean value);
    void putString(StringApplicationPreferenceKey pref, String value);
    <T extends Enum> void putChoice(EnumApplicationPreferenceKey<T> pref, T value);

}
