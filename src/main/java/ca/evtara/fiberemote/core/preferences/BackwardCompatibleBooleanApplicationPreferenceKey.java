/*
 * Pairs a main boolean key with an older key that it replaces. FonseApplicationPreferences reads
 * the older key first and uses the main key when the older one still holds its own default.
 */
package ca.evtara.fiberemote.core.preferences;

class BackwardCompatibleBooleanApplicationPreferenceKey extends BooleanApplicationPreferenceKey {

    private final BooleanApplicationPreferenceKey mainKey;
    private final BooleanApplicationPreferenceKey backwardCompatibilityKey;

    public BackwardCompatibleBooleanApplicationPreferenceKey(BooleanApplicationPreferenceKey mainKey,
                                                                 BooleanApplicationPreferenceKey backwardCompatibilityKey) {
        // The stored name joins both names with "_" ("a" and "b" give "a_b"); equals and hashCode
        // use this combined name. The default value is taken from the main key.
        super(mainKey.getKey() + "_" + backwardCompatibilityKey.getKey(), mainKey.getDefaultValue());
        this.mainKey = mainKey;
        this.backwardCompatibilityKey = backwardCompatibilityKey;
    }

    @Override
    public String getKey() {
        // Layers look values up by getKey, so they only ever see the main key's name, never the
        // combined one.
        return getMainKey().getKey();
    }

    public BooleanApplicationPreferenceKey getMainKey() {
        return mainKey;
    }

    public BooleanApplicationPreferenceKey getBackwardCompatibilityKey() {
        return backwardCompatibilityKey;
    }
}
