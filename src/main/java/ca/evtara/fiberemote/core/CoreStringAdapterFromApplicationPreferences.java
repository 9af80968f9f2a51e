/*
 * Supplies a string preference whose #-delimited tokens are replaced with values looked up in the
 * same preferences. Resolution is lazy: the first getValue reads and resolves the preference and
 * caches the result. updatePreferenceValue drops the cache, so the next getValue reads and
 * resolves the preference again.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenProviderFromApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

/**
 * Returns the string application preference with its tokens resolved, caching the result.
 */
public class CoreStringAdapterFromApplicationPreferences implements CoreString
{
    /**
     * Cached resolved text; null means it has not been resolved yet or has been cleared.
     */
    private String                                  theValue;
    protected final ApplicationPreferences          preferences;
    private final StringApplicationPreferenceKey    stringKey;
    private final TokenProviderFromApplicationPreferences tokenProvider;

    public CoreStringAdapterFromApplicationPreferences(final ApplicationPreferences preferences,
                                                       final StringApplicationPreferenceKey stringKey)
    {
        this.preferences = preferences;
        this.stringKey = stringKey;
        this.tokenProvider = new TokenProviderFromApplicationPreferences(preferences);
    }

    @Override
    public String getValue()
    {
        // The field is read once into a local, so a clear from updatePreferenceValue landing
        // between the null check and the return cannot make this method return null.
        String localValueCopy = theValue;
        if (localValueCopy == null)
        {
            // The same "#" string opens and closes a token; a new resolver is built only when the
            // cache is empty.
            final TokenResolver tokenResolver = new TokenResolver(TokenResolver.Delimiter.createListFromSeparatorPair("#", "#"), tokenProvider);
            localValueCopy = tokenResolver.replaceTokens(preferences.getString(stringKey));
            theValue = localValueCopy;
        }
        return localValueCopy;
    }

    /**
     * Clears the cached value so that it is resolved again on the next access.
     */
    protected void updatePreferenceValue()
    {
        theValue = null;
    }

}
