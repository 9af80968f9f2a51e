package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * This interface allow updating the preference store.
 * 
 * @see ApplicationPreferences
 */
public interface MutableApplicationPreferences {

    /**
     * put a Integer in the preferences
     * 
     * @param pref
     *            key in which the integer will be stored
     * @param value
     *            the value to store
     */
    void putInt(IntegerApplicationPreferenceKey pref, int value);

    /**
     * put a Boolean in the preferences
     * 
     * @param pref
     *            key in which the boolean will be stored
     * @param value
     *            the value to store
     */
    void putBoolean(BooleanApplicationPreferenceKey pref, boolean value);

    /**
     * put a String in the preferences
     * 
     * @param pref
     *            key in which the String will be stored
     * @param value
     *            the value to store
     */
    void putString(StringApplicationPreferenceKey pref, String value);

    /**
     * Puts an enum value to the preferences
     * 
     * @param pref
     *            key in which the enum will be stored
     * @param value
     *            the value to store
     *
     * @param <T>
     *            a symbolic type that describes the preference value. This will enforce the user's choice of T
     * @see EnumApplicationPreferenceKey
     */
    <T extends Enum> void putChoice(EnumApplicationPreferenceKey<T> pref, T value);

    long dataVersion();

    /**
     *
     * @return
     *              A SCRATCHObservable object that follow the change in Preference
     */
    SCRATCHObservable<ApplicationPreferences> onPreferenceChanged();
}
