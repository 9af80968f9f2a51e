/*
 * Combines a writable user layer with optional custom layers over the default layer. Reads go
 * through the inherited layered lookup, and writes go only to the user layer. It listens to each
 * layer it adds, and it re-raises any layer change, and every put, as one onPreferenceChanged
 * event carrying this object.
 */
package ca.evtara.fiberemote.preferences;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;

import org.apache.commons.lang.Validate;

/**
 * Controller interface for Preferences
 * Exposes values from the Application Preferences implementation and saves the values in the
 * "Custom Preferences" implementation
 */
public class FonseApplicationPreferences extends CompositeApplicationPreferences implements ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener, ApplicationPreferences
{
    private final ScratchEventImpl<ApplicationPreferences> onPreferenceChanged = new ScratchEventImpl<>(false);
    private final UpdatableApplicationPreferenceStoreLayer userPreferencesLayer;

    public FonseApplicationPreferences(UpdatableApplicationPreferenceStoreLayer applicationPreferenceStoreLayer)
    {
        Validate.notNull(applicationPreferenceStoreLayer);
        this.userPreferencesLayer = applicationPreferenceStoreLayer;
        // After the superclass constructor the list is [default]; inserting at 0 makes it [user,
        // default].
        addLayer(0, userPreferencesLayer); // user preferences always have priority over the rest
    }

    public void addCustomLayer(ApplicationPreferenceStoreLayer customLayer)
    {
        Validate.notNull(customLayer);
        // Each new custom layer goes right under the user layer: adding A then B gives [user, B,
        // A, default], so later custom layers outrank earlier ones.
        addLayer(1, customLayer); // User layer already added
    }

    @Override
    public void putInt(IntegerApplicationPreferenceKey pref, int value)
    {
        userPreferencesLayer.putInt(pref, value);
        onPreferenceChanged.notifyEvent(this);
    }

    @Override
    public void putBoolean(BooleanApplicationPreferenceKey pref, boolean value)
    {
        userPreferencesLayer.putBoolean(pref, value);
        onPreferenceChanged.notifyEvent(this);
    }

    @Override
    public void putString(StringApplicationPreferenceKey pref, String value)
    {
        userPreferencesLayer.putString(pref, value);
        onPreferenceChanged.notifyEvent(this);
    }

    @Override
    public <T extends Enum>  void putChoice(EnumApplicationPreferenceKey<T> pref, T value)
    {
        // Stored as text under the key's string twin; getChoice reads it back by name through
        // findValueFromName.
        userPreferencesLayer.putString(pref.getStringPrefKey(), value.toString());
        onPreferenceChanged.notifyEvent(this);
    }

    @Override
    public ScratchEvent<ApplicationPreferences> onPreferenceChanged()
    {
        return onPreferenceChanged;
    }

    @Override
    public void addLayer(int position, ApplicationPreferenceStoreLayer layer)
    {
        super.addLayer(position, layer);
        // The default layer added by the superclass constructor also passes through this override,
        // and its registration does nothing.
        layer.registerOnPreferenceChangeListener(this);
    }

    @Override
    public void onApplicationPreferencesStoreLayerValuesChanged(ApplicationPreferenceStoreLayer sender)
    {
        onPreferenceChanged.notifyEvent(this);
    }
}
