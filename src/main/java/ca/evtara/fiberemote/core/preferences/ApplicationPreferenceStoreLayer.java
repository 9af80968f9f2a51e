package ca.evtara.fiberemote.core.preferences;

/**
 * Defines the operation for application preferences that come from
 * a specific layer (defaults, user configured, etc)
 */
public interface ApplicationPreferenceStoreLayer {

    /**
     * @return The name of the layer
     */
    String getName();

    /**
     * Listener for changes in values of a specific layer of preferences
     */
    interface OnPreferenceStoreLayerValueChangedListener {
        /**
         * Called when the values of a given <code>ApplicationPreferenceStoreLayer</code> are updated
         * @param sender The <code>ApplicationPreferenceStoreLayer</code> that had its values updated
         */
        void onApplicationPreferencesStoreLayerValuesChanged(ApplicationPreferenceStoreLayer sender);
    }

    /**
     * Obtains an integer value for the supplied key
     * @param pref The key for the preference's value
     * @return <code>null</code> if the supplied key is not present
     */
    Integer getInt(IntegerApplicationPreferenceKey pref);

    /**
     * Obtains an boolean value for the supplied key
     * @param pref The key for the preference's value
     * @return <code>null</code> if the supplied key is not present
     */
    Boolean getBoolean(BooleanApplicationPreferenceKey pref);

    /**
     * Obtains an string value for the supplied key
     * @param pref The key for the preference's value
     * @return <code>null</code> if the supplied key is not present
     */
    String getString(StringApplicationPreferenceKey pref);

    /**
     * Registers a listener of the values in this specific preference layer
     * @param listener The listener that would like to know when preferences are updated
     */
    void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener listener);
}
