/*
 * Holds preference values in a concurrent map keyed by each key's string, and answers each typed
 * read with the stored object only when it has the requested type, otherwise null. Subclasses in
 * this package write into the shared map and then call notifyListenersValueChanged, which passes
 * this layer to every listener registered through the layer interface.
 */
package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An {@link ApplicationPreferenceStoreLayer} backed by an in-memory map.
 */
public class InMemoryApplicationPreferenceStoreLayer implements
        ApplicationPreferenceStoreLayer {
    /**
     * Protected so that subclasses can write straight into it. ConcurrentHashMap rejects null keys
     * and values, so a missing entry means the key was never put or was removed.
     */
    protected final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    private final SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener> registeredListeners = new SCRATCHRegisteredListeners<ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener>();
    private final String name;

    /**
     * Default constructor.
     * 
     * @param name
     *            the name of the layer.
     */
    public InMemoryApplicationPreferenceStoreLayer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref) {
        Object value = values.get(pref.getKey());
        // A value of another type stored under the same key yields null instead of a
        // ClassCastException. For example, a String "5" read through an Integer key returns null.
        value = value instanceof Integer ? value : null;
        return (Integer) value;
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        Object value = values.get(pref.getKey());
        value = value instanceof Boolean ? value : null;
        return (Boolean) value;
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        Object value = values.get(pref.getKey());
        value = value instanceof String ? value : null;
        return (String) value;
    }

    @Override
    public void registerOnPreferenceChangeListener(
            OnPreferenceStoreLayerValueChangedListener listener) {
        registeredListeners.add(listener);
    }

    /**
     * Notify all registered listener that the values of the store have
     * possibly changed.
     */
    void notifyListenersValueChanged() {
        // Captured because inside the anonymous callback below, `this` would refer to the callback
        // object rather than the layer.
        final InMemoryApplicationPreferenceStoreLayer layer = this;
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnPreferenceStoreLayerValueChangedListener>() {
            @Override
            public void executeCallbackForListener(
                    OnPreferenceStoreLayerValueChangedListener listener) {
                listener.onApplicationPreferencesStoreLayerValuesChanged(layer);
            }
        });
    }
}
