package ca.evtara.fiberemote.core.preferences;

/**
 * The bottom layer: answers every key with the default value the key carries, so a read never
 * falls through every layer.
 */
public class DefaultValueApplicationPreferenceStoreLayer implements ApplicationPreferenceStoreLayer {

    private final String name;

    public DefaultValueApplicationPreferenceStoreLayer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref) {
        return pref.getDefaultValue();
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        return pref.getDefaultValue();
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        return pref.getDefaultValue();
    }

    /**
     * Defaults never change, so there is nothing to announce.
     */
    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener listener) {
    }
}
