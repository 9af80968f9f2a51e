package ca.evtara.fiberemote.preferences;

/**
 * Each layer will be able to store preferences, expose them in the CompositeApplicationPreferences.
 */
public interface ApplicationPreferenceStoreLayer
{
    /**
     * Each getter returns null when this layer holds no usable value, so the composite moves on to
     * the next layer.
     */
    Integer getInt(IntegerApplicationPreferenceKey intPref);
    Boolean getBoolean(BooleanApplicationPreferenceKey boolPref);
    String getString(StringApplicationPreferenceKey stringPref);
    interface OnPreferenceStoreLayerValueChangedListener {
        void onApplicationPreferencesStoreLayerValuesChanged(ApplicationPreferenceStoreLayer sender);
    }
    void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener eventListener);
}
