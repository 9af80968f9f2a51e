package ca.evtara.fiberemote.core.preferences;

/**
 * An {@link BaseApplicationPreferenceKey} that provides a default type-safe value.
 */
public class StringApplicationPreferenceKey extends BaseApplicationPreferenceKey {
    /**
     * Unlike the int key, this default may be null.
     */
    private final String defaultValue;

    /**
     * Default constructor.
     * 
     * @param keyName      the key under which the preference is stored.
     * @param defaultValue the default value of this preference.
     */
    public StringApplicationPreferenceKey(String keyName, String defaultValue) {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    /**
     * The default value of this preference.
     * 
     * @return a String.
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
