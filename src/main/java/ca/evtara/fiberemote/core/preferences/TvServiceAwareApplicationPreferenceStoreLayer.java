/*
 * Wraps another layer and redirects every typed read to a key scoped by the current TV service, so
 * one delegate can hold per-service variants of the same preference. Setting the service key
 * notifies only this layer's own listeners. No listener is registered on the delegate here, so
 * changes to the delegate's values are not forwarded by this class.
 */
package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

class TvServiceAwareApplicationPreferenceStoreLayer implements ApplicationPreferenceStoreLayer {
    private String tvServiceKey;
    private final SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener> registeredListeners = new SCRATCHRegisteredListeners<ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener>();
    private final ApplicationPreferenceStoreLayer delegateLayer;

    TvServiceAwareApplicationPreferenceStoreLayer(ApplicationPreferenceStoreLayer delegateLayer) {
        this.delegateLayer = delegateLayer;
    }

    void setTvServiceKey(String tvServiceKey) {
        this.tvServiceKey = tvServiceKey;
        notifyListenersValueChanged();
    }

    /**
     * Notify all registered listener that the values of the store have possibly changed.
     */
    private void notifyListenersValueChanged() {
        final TvServiceAwareApplicationPreferenceStoreLayer layer = this;
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnPreferenceStoreLayerValueChangedListener>() {
            @Override
            public void executeCallbackForListener(OnPreferenceStoreLayerValueChangedListener listener) {
                listener.onApplicationPreferencesStoreLayerValuesChanged(layer);
            }
        });
    }

    private String getTvServiceKey(BaseApplicationPreferenceKey pref) {
        // With service key "ABC" and pref key "color", the result is "tvService.abc@color". With a
        // null service key the pref key is used unchanged, so reads go to the unscoped entry.
        return tvServiceKey != null ? "tvService." + tvServiceKey.toLowerCase() + "@" + pref.getKey() : pref.getKey();
    }

    @Override
    public String getName() {
        return "TVService aware: " + delegateLayer.getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref) {
        // When the scoped entry is absent, the read is not retried with the unscoped key; the
        // delegate's result, for example null from an in-memory layer, is returned as is.
        return delegateLayer.getInt(new IntegerApplicationPreferenceKey(this.getTvServiceKey(pref), pref.getDefaultValue()));
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        return delegateLayer.getBoolean(new BooleanApplicationPreferenceKey(this.getTvServiceKey(pref), pref.getDefaultValue()));
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        return delegateLayer.getString(new StringApplicationPreferenceKey(this.getTvServiceKey(pref), pref.getDefaultValue()));
    }

    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener listener) {
        registeredListeners.add(listener);
    }

    /**
     * Listeners removed here stop receiving notifications when the service key changes.
     */
    public void unregisterOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener listener) {
        registeredListeners.remove(listener);
    }
}
