/*
 * Resolves a token name to a string preference, using a key table to find the typed key for each
 * name.
 */
package ca.evtara.fiberemote.preferences;

import java.util.Map;

public class TokenProviderFromApplicationPreferences implements TokenResolver.TokenProvider
{
    private final ApplicationPreferences preferences;
    private final Map<String, BaseApplicationPreferenceKey> knownKeys;

    public TokenProviderFromApplicationPreferences(ApplicationPreferences preferences)
    {
        this(preferences, FonseApplicationPreferenceKeys.getKnownKeys());
    }
    public TokenProviderFromApplicationPreferences(ApplicationPreferences preferences, Map<String, BaseApplicationPreferenceKey> knownKeys)
    {
        this.preferences = preferences;
        this.knownKeys = knownKeys;
    }

    @Override
    public String getTokenValue(String token)
    {
        BaseApplicationPreferenceKey key = knownKeys.get(token);
        if (key == null)
        {
            // An unknown name is still looked up as a string preference with an empty default.
            key = new StringApplicationPreferenceKey(token, "");
        }
        // A known key that is not a string key, such as a boolean one, resolves to null, which
        // TokenResolver turns into an empty string.
        if (key instanceof StringApplicationPreferenceKey)
        {
            return preferences.getString((StringApplicationPreferenceKey) key);
        }
        return null;
    }

}
