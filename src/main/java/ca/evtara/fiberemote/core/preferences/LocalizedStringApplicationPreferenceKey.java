/*
 * Pairs a string preference key with separate English and French keys. Its own default is taken
 * from the English key, so a null englishKey throws NullPointerException during construction.
 */
package ca.evtara.fiberemote.core.preferences;

public class LocalizedStringApplicationPreferenceKey extends StringApplicationPreferenceKey {

    private final StringApplicationPreferenceKey frenchKey;
    private final StringApplicationPreferenceKey englishKey;

    public LocalizedStringApplicationPreferenceKey(String keyName, StringApplicationPreferenceKey englishKey, StringApplicationPreferenceKey frenchKey) {
        super(keyName, englishKey.getDefaultValue());
        this.frenchKey = frenchKey;
        this.englishKey = englishKey;
    }

    public StringApplicationPreferenceKey getFrenchKey() {
        return frenchKey;
    }

    public StringApplicationPreferenceKey getEnglishKey() {
        return englishKey;
    }

}
