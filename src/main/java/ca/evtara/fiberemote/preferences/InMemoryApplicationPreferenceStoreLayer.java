/*
 * Keeps preferences in a map keyed by name, so they last only as long as this object. Each put
 * stores the value and then notifies every registered listener, with this layer as sender. Each
 * get returns the stored value only if it has the requested type, and null otherwise.
 */
package ca.evtara.fiberemote.preferences;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.HashMap;
import java.util.Map;

public class InMemoryApplicationPreferenceStoreLayer implements UpdatableApplicationPreferenceStoreLayer
{
    /**
     * All types share one namespace: putString on a name that already holds an int replaces it,
     * and getInt then returns null.
     */
    final Map<String, Object> values = new HashMap<String, Object>();
    private final SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener> registeredListeners = new
            SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener>();

    @Override
    public void putInt(IntegerApplicationPreferenceKey pref, int value)
    {
        values.put(pref.getKey(), value);
        notifyListenersValueChanged();
    }

    @Override
    public void putBoolean(BooleanApplicationPreferenceKey pref, boolean value)
    {
        values.put(pref.getKey(), value);
        notifyListenersValueChanged();
    }

    @Override
    public void putString(StringApplicationPreferenceKey pref, String value)
    {
        values.put(pref.getKey(), value);
        notifyListenersValueChanged();
    }

    /**
     * Called after the map write, so a listener that reads the value back sees the new one.
     */
    private void notifyListenersValueChanged()
    {
        final InMemoryApplicationPreferenceStoreLayer layer = this;
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnPreferenceStoreLayerValueChangedListener>()
        {
            @Override
            public void executeCallbackForListener(OnPreferenceStoreLayerValueChangedListener listener)
            {
                listener.onApplicationPreferencesStoreLayerValuesChanged(layer);
            }
        });
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref)
    {
        Object o = values.get(pref.getKey());
        // A type check instead of a plain cast keeps a mismatched entry, such as a String under an
        // integer key, from throwing; the null result passes the lookup to the next layer.
        if (o instanceof Integer)
        {
            return (Integer) o;
        }
        return null;
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref)
    {
        Object o = values.get(pref.getKey());
        if (o instanceof Boolean)
        {
            return (Boolean) o;
        }
        return null;
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref)
    {
        Object o = values.get(pref.getKey());
        if (o instanceof String)
        {
            return (String) o;
        }
        return null;
    }

    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener eventListener)
    {
        registeredListeners.add(eventListener);
    }
}
