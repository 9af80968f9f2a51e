package ca.evtara.fiberemote.core.preferences;

/**
 * An {@link BaseApplicationPreferenceKey} that provides a default type-safe value.
 */
public class IntegerApplicationPreferenceKey extends BaseApplicationPreferenceKey {
    /**
     * A primitive int, so this default can never be null, unlike a string default.
     */
    private final int defaultValue;

    /**
     * Default constructor.
     * 
     * @param keyName      the key under which the preference is stored.
     * @param defaultValue the default value of this preference. i.e. : 0
     */
    public IntegerApplicationPreferenceKey(String keyName, int defaultValue) {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    /**
     * The default value of this preference. i.e. : 0
     * 
     * @return an integer.
     */
    public int getDefaultValue() {
        return defaultValue;
    }
}
