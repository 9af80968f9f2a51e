/*
 * Reads a boolean preference through a cache tagged with the preferences' data version, so the
 * preference is read again only after the reported version changes.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.tuples.Pair;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;

import java.util.concurrent.atomic.AtomicReference;

public class CoreBooleanAdapterFromApplicationPreferences implements MutableBoolean {

    protected final ApplicationPreferences preferences;

    private final BooleanApplicationPreferenceKey key;

    /**
     * The pair holds the data version and the value read at that version, swapped as one object
     * through the AtomicReference.
     */
    private final AtomicReference<Pair<Long, Boolean>> cachedValue = new AtomicReference<Pair<Long, Boolean>>();

    public CoreBooleanAdapterFromApplicationPreferences(ApplicationPreferences preferences,
            BooleanApplicationPreferenceKey key) {
        Validate.notNull(preferences);
        Validate.notNull(key);

        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public boolean getValue() {
        Pair<Long, Boolean> value = cachedValue.get();
        long dataVersion = preferences.dataVersion();
        // Example: with (7, true) cached and dataVersion still 7, true is returned without a read;
        // at version 8 the preference is read and the new pair is cached.
        if ((value == null) || (!SCRATCHObjectUtils.nullSafeObjectEquals(dataVersion, value.value0))) {
            value = new Pair<Long, Boolean>(dataVersion, preferences.getBoolean(key));
            cachedValue.set(value);
        }

        return value.value1;
    }
}
