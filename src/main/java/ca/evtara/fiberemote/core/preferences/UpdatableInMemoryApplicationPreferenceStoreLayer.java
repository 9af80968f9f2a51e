package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

/**
 * An {@link InMemoryApplicationPreferenceStoreLayer} that can be updated.
 * <p>
 * Any update made to the layer is notified to the listeners.
 */
public class UpdatableInMemoryApplicationPreferenceStoreLayer extends
        InMemoryApplicationPreferenceStoreLayer implements
        UpdatableApplicationPreferenceStoreLayer {

    public UpdatableInMemoryApplicationPreferenceStoreLayer(String name) {
        super(name);
    }

    @Override
    public void putInt(IntegerApplicationPreferenceKey pref, int value) {
        putValue(pref, value);
    }

    @Override
    public void putBoolean(BooleanApplicationPreferenceKey pref, boolean value) {
        putValue(pref, value);
    }

    @Override
    public void putString(StringApplicationPreferenceKey pref, String value) {
        putValue(pref, value);
    }

    private void putValue(BaseApplicationPreferenceKey pref, Object value) {
        String key = pref.getKey();
        // A null value removes the key, because ConcurrentHashMap rejects null. Afterwards the
        // getters return null for it.
        Object previousValue = (value != null) ? values.put(key, value) : values.remove(key);
        // Listeners are notified only on a real change. Putting an equal value, or removing an
        // absent key, stays silent.
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(previousValue, value)) {
            // The stored value has changed.
            notifyListenersValueChanged();
        }
    }
}
