/*
 * Resolves a preference by asking an ordered list of layers, index 0 first, and returning the
 * first non-null answer. The constructor inserts a default-value layer; later layers inserted at
 * position 0 push it down, so it is asked last. Int and boolean lookups throw when every layer
 * returns null, while string lookups return null instead.
 */
package ca.evtara.fiberemote.core.preferences;

import java.util.ArrayList;
import java.util.List;

public class CompositeApplicationPreferences implements ReadOnlyApplicationPreferences {

    /**
     * Index 0 is the highest-priority layer; the list order is the lookup order.
     */
    protected final List<ApplicationPreferenceStoreLayer> storeLayers = new ArrayList<ApplicationPreferenceStoreLayer>();

    public CompositeApplicationPreferences() {
        addTopLayer(new DefaultValueApplicationPreferenceStoreLayer("defaults"));
    }

    @Override
    public int getInt(IntegerApplicationPreferenceKey pref) {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers) {
            Integer result = storeLayer.getInt(pref);
            if (result != null) {
                return result;
            }
        }
        // This is reached only if no layer, the default layer included, answered for this key.
        throw new RuntimeException("Default store should return the default value");
    }

    @Override
    public boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers) {
            Boolean result = storeLayer.getBoolean(pref);
            if (result != null) {
                return result;
            }
        }
        throw new RuntimeException("Default store should return the default value");
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers) {
            String string = storeLayer.getString(pref);
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    @Override
    public <T extends Enum> T getChoice(EnumApplicationPreferenceKey<T> pref) {
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers) {
            // Each layer is asked for the key's string form. A value that is absent, or is not the
            // name of a constant, maps to null and is skipped, so an unknown stored name falls
            // through to lower layers and finally to the key's default.
            String stringValue = storeLayer.getString(pref.getStringPrefKey());
            T enumValue = pref.findValueFromName(stringValue);
            if (enumValue != null) {
                return enumValue;
            }
        }
        return pref.getDefaultValue();
    }

    /**
     * Subclasses override this to hook each added layer; both addTopLayer and the constructor go
     * through it.
     */
    protected void addLayer(int position, ApplicationPreferenceStoreLayer layer) {
        storeLayers.add(position, layer);
    }

    protected void addTopLayer(ApplicationPreferenceStoreLayer layer) {
        addLayer(0, layer);
    }

}
