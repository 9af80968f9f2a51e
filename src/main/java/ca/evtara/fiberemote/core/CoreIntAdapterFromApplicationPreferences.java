/*
 * Reads an int preference on first use and returns that cached value from then on, so later
 * preference changes are not seen.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;

import com.dralanor.scratch.core.Validate;

public class CoreIntAdapterFromApplicationPreferences implements CoreInt {

    protected final ApplicationPreferences preferences;

    private final IntegerApplicationPreferenceKey key;

    // cached on first read, not thread safe
    private Integer theValue;

    public CoreIntAdapterFromApplicationPreferences(ApplicationPreferences preferences,
            IntegerApplicationPreferenceKey key) {
        Validate.notNull(preferences);
        Validate.notNull(key);

        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public int getValue() {
        // Copies the field into a local so the null check and the return use the same reference;
        // concurrent first calls may each read the preference.
        Integer localValueCopy = theValue;
        if ( localValueCopy == null ) {
            localValueCopy = preferences.getInt(key);
            theValue = localValueCopy;
        }

        return localValueCopy.intValue();
    }
}
