/*
 * String form of the backward-compatible key pair. Lookups try the older key first and fall back
 * to the main key when the older one still equals its default.
 */
package ca.evtara.fiberemote.core.preferences;

class BackwardCompatibleStringApplicationPreferenceKey extends StringApplicationPreferenceKey {

    private final StringApplicationPreferenceKey mainKey;
    private final StringApplicationPreferenceKey backwardCompatibilityKey;

    public BackwardCompatibleStringApplicationPreferenceKey(StringApplicationPreferenceKey mainKey,
                                                                 StringApplicationPreferenceKey backwardCompatibilityKey) {
        // Equality and hashing use the combined "main_old" name, while the default value comes
        // from the main key.
        super(mainKey.getKey() + "_" +backwardCompatibilityKey.getKey(), mainKey.getDefaultValue());
        this.mainKey = mainKey;
        this.backwardCompatibilityKey = backwardCompatibilityKey;
    }

    @Override
    public String getKey() {
        // Reports only the main key's name to the layers, hiding the combined name used for
        // equality.
        return mainKey.getKey();
    }

    public StringApplicationPreferenceKey getMainKey() {
        return mainKey;
    }

    public StringApplicationPreferenceKey getBackwardCompatibilityKey() {
        return backwardCompatibilityKey;
    }
}
