/*
 * Stores integer, boolean and string application preferences in the default Android
 * SharedPreferences, wrapped in an adapter, and notifies registered listeners when a write changes
 * a stored value. Each put method first compares the stored value with the new one without
 * locking, then checks again while synchronized on the adapter, and writes only if the value still
 * differs. Listeners run after the lock is released, and each one receives this whole store rather
 * than the changed key. Getters return null for an absent key, so callers can tell an unset
 * preference from a stored 0, false or empty string.
 */
package ca.evtara.fiberemote.app.preferenceStoreLayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.UpdatableApplicationPreferenceStoreLayer;

import com.dralanor.coffeeshop.crema.storage.SharedPreferencesAdapter;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

public class AndroidUpdatableApplicationPreferenceStore implements UpdatableApplicationPreferenceStoreLayer {

    /**
     * Returned by getName and also by toString, so logs show this layer by its name.
     */
    private final String name;
    /**
     * Listeners added by registerOnPreferenceChangeListener; notifyListenersValueChanged calls
     * every one of them after each effective write.
     */
    private final SCRATCHRegisteredListeners<ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener> registeredListeners = new SCRATCHRegisteredListeners<>();
    private final SharedPreferencesAdapter sharedPreferences;

    public AndroidUpdatableApplicationPreferenceStore(String name, Context context) {
        this.name = name;
        this.sharedPreferences = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Each put asks for a fresh editor, and Validate.notNull checks it before use so a missing
     * editor is caught here instead of at the later put call.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Validate.notNull(editor);
        return editor;
    }

    @Override
    public void putInt(IntegerApplicationPreferenceKey pref, int value) {
        final String key = pref.getKey();
        // This first check takes no lock, so writing a value that is already stored costs no
        // locking and fires no notification.
        if (!sharedPreferences.contains(key) || sharedPreferences.getInt(key, 0) != value) {
            boolean hasValueChanged = false;
            synchronized (sharedPreferences) {
                // The check is repeated under the lock because another thread may have written the
                // same value between the two checks. If two threads both put 5, only one of them
                // writes and notifies.
                if (!sharedPreferences.contains(key) || sharedPreferences.getInt(key, 0) != value) {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the next contains or get call already sees the new value.
                    getEditor().putInt(key, value).apply();
                    hasValueChanged = true;
                }
            }
            // The flag carries the result out of the synchronized block, so listeners are called
            // without the lock held.
            if (hasValueChanged) {
                notifyListenersValueChanged();
            }
        }
    }

    @Override
    public void putBoolean(BooleanApplicationPreferenceKey pref, boolean value) {
        final String key = pref.getKey();
        // Same pattern as putInt. The default false is only read when the key exists, so it never
        // takes part in the comparison.
        if (!sharedPreferences.contains(key) || sharedPreferences.getBoolean(key, false) != value) {
            boolean hasValueChanged = false;
            synchronized (sharedPreferences) {
                if (!sharedPreferences.contains(key) || sharedPreferences.getBoolean(key, false) != value) {
                    getEditor().putBoolean(key, value).apply();
                    hasValueChanged = true;
                }
            }
            if (hasValueChanged) {
                notifyListenersValueChanged();
            }
        }
    }

    @Override
    public void putString(StringApplicationPreferenceKey pref, String value) {
        final String key = pref.getKey();
        // Null-safe comparison, so a missing key and a null value count as equal.
        if ((value != null && !sharedPreferences.contains(key)) || !SCRATCHObjectUtils.nullSafeObjectEquals(sharedPreferences.getString(key, null), value)) {
            boolean hasValueChanged = false;
            synchronized (sharedPreferences) {
                if ((value != null && !sharedPreferences.contains(key)) || !SCRATCHObjectUtils.nullSafeObjectEquals(sharedPreferences.getString(key, null), value)) {
                    getEditor().putString(key, value).apply();
                    hasValueChanged = true;
                }
            }
            if (hasValueChanged) {
                notifyListenersValueChanged();
            }
        }
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref) {
        final String key = pref.getKey();
        // The 0 default is never returned, because getInt is only reached when the key is present.
        return sharedPreferences.contains(key) ? sharedPreferences.getInt(key, 0) : null;
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        final String key = pref.getKey();
        return sharedPreferences.contains(key) ? sharedPreferences.getBoolean(key, false) : null;
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        final String key = pref.getKey();
        return sharedPreferences.contains(key) ? sharedPreferences.getString(key, "") : null;
    }

    @Override
    public void registerOnPreferenceChangeListener(ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener preferenceStoreLayerValueChangedListener) {
        registeredListeners.add(preferenceStoreLayerValueChangedListener);
    }

    /**
     * The callback passes this store and not the key, so a listener must read back whatever values
     * it cares about.
     */
    private void notifyListenersValueChanged() {
        final AndroidUpdatableApplicationPreferenceStore store = this;
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener>() {
            @Override
            public void executeCallbackForListener(ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener listener) {
                listener.onApplicationPreferencesStoreLayerValuesChanged(store);
            }
        });
    }

}
