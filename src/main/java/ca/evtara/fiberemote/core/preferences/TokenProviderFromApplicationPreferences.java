/*
 * Resolves a token name to a string preference. It first looks for a registered key with that
 * name, falls back to an ad hoc string key with an empty default, and returns null when the
 * registered key is not a string key.
 */
package ca.evtara.fiberemote.core.preferences;

import java.util.Map;

public class TokenProviderFromApplicationPreferences implements TokenResolver.TokenProvider {
    private final ApplicationPreferences preferences;
    private final Map<String, BaseApplicationPreferenceKey> knownKeys;

    public TokenProviderFromApplicationPreferences(ApplicationPreferences preferences) {
        this(preferences, FonseApplicationPreferenceKeys.getKnownKeys());
    }

    public TokenProviderFromApplicationPreferences(ApplicationPreferences preferences, Map<String, BaseApplicationPreferenceKey> knownKeys) {
        this.preferences = preferences;
        this.knownKeys = knownKeys;
    }

    @Override
    public String getTokenValue(String token) {
        BaseApplicationPreferenceKey key = knownKeys.get(token);
        if (key == null) {
            // Unknown tokens are still read from the preferences under their own name, with the
            // empty string as the default.
            key = new StringApplicationPreferenceKey(token, "");
        }

        return key instanceof StringApplicationPreferenceKey ? preferences.getString((StringApplicationPreferenceKey)key) : null;
    }
}
