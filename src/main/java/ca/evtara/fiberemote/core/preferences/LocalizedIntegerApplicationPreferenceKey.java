package ca.evtara.fiberemote.core.preferences;

/**
 * A {@link IntegerApplicationPreferenceKey} that has a language dependent value and defaults to the English value.
 */
public class LocalizedIntegerApplicationPreferenceKey extends IntegerApplicationPreferenceKey {
    /**
     * Only stored here. Which of the two keys applies is decided by the code reading this key.
     */
    private final IntegerApplicationPreferenceKey englishKey;
    private final IntegerApplicationPreferenceKey frenchKey;

    /**
     * Default constructor.
     * 
     * @param keyName              the key under which the preference is stored.
     * @param englishKey           the key used to get the English value.
     * @param frenchKey            the key used to get the French value.
     */
    public LocalizedIntegerApplicationPreferenceKey(String keyName, IntegerApplicationPreferenceKey englishKey, IntegerApplicationPreferenceKey frenchKey) {
        // The default comes from the English key, so englishKey must be non-null or this throws
        // NullPointerException. The French key's default is never used.
        super(keyName, englishKey.getDefaultValue());
        this.englishKey = englishKey;
        this.frenchKey = frenchKey;
    }

    /**
     * The key that should be used to get the French value.
     * 
     * @return a {@link IntegerApplicationPreferenceKey}
     */
    public IntegerApplicationPreferenceKey getFrenchKey() {
        return frenchKey;
    }

    /**
     * The key that should be used to get the English value.
     * 
     * @return a {@link IntegerApplicationPreferenceKey}
     */
    public IntegerApplicationPreferenceKey getEnglishKey() {
        return englishKey;
    }
}
