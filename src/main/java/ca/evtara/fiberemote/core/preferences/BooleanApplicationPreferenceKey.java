/*
 * Names a boolean preference and carries its default, which the backward-compatible lookup
 * compares against.
 */
package ca.evtara.fiberemote.core.preferences;

public class BooleanApplicationPreferenceKey extends BaseApplicationPreferenceKey {
    private final boolean defaultValue;

    public BooleanApplicationPreferenceKey(String keyName, boolean defaultValue) {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

}
