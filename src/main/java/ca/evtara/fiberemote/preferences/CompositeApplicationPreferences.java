package ca.evtara.fiberemote.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Composites application preferences provides a storage with multiple sub-storage to provide a
 * fallback access. Layers are queried in order; the first one returning a value wins, and the
 * default value layer is the last fallback.
 */
public class CompositeApplicationPreferences
{
    /**
     * Index 0 has the highest priority. The default layer is added first, so it ends up last once
     * others are inserted in front of it.
     */
    private final List<ApplicationPreferenceStoreLayer> storeLayers = new ArrayList<ApplicationPreferenceStoreLayer>();
    public CompositeApplicationPreferences()
    {
        // addLayer can be overridden and is called from here, so an override runs before the
        // subclass's own fields are set.
        addTopLayer(new DefaultValueApplicationPreferenceStoreLayer());
    }

    public int getInt(IntegerApplicationPreferenceKey intPref)
    {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers)
        {
            Integer result = storeLayer.getInt(intPref);
            if (result != null)
            {
                return result;
            }
        }
        // should not reach this point, since the default should return a default value
        throw new RuntimeException("Default store should return the default value");
    }

    public boolean getBoolean(BooleanApplicationPreferenceKey boolPref)
    {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers)
        {
            Boolean result = storeLayer.getBoolean(boolPref);
            if (result != null)
            {
                return result;
            }
        }
        // should not reach this point, since the default should return a default value
        throw new RuntimeException("Default store should return the default value");
    }

    public String getString(StringApplicationPreferenceKey stringPref)
    {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers)
        {
            String result = storeLayer.getString(stringPref);
            if (result != null)
            {
                return result;
            }
        }
        // Reached only when every layer, including the default, returns null for this key.
        return null;
    }

    public <T extends Enum> T getChoice(EnumApplicationPreferenceKey<T> choicePref)
    {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers)
        {
            // The default layer yields "" here, which matches no constant name. The loop then ends
            // with the key's own default.
            String stringValue = storeLayer.getString(choicePref.getStringPrefKey());
            T value = choicePref.findValueFromName(stringValue);
            if (value != null)
            {
                return value;
            }
        }
        return choicePref.getDefaultValue();
    }
    
    /**
     * position follows List.add rules: 0 to size inclusive, otherwise IndexOutOfBoundsException.
     */
    public void addLayer(int position, ApplicationPreferenceStoreLayer layer)
    {
        storeLayers.add(position, layer);
    }

    public void addTopLayer(ApplicationPreferenceStoreLayer layer)
    {
        addLayer(0, layer);
    }
}
