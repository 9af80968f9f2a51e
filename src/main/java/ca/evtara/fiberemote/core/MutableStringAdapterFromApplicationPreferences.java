/*
 * Serves a string preference with its tokens replaced, and caches the result together with the
 * preferences data version it came from. getValue recomputes only when no cache exists or the
 * current dataVersion differs from the cached one. A single resolver, built once from the same
 * preferences, performs the token replacement.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.GlobalTokenResolver;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenProviderFromApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.tuples.Pair;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;

import java.util.concurrent.atomic.AtomicReference;

public class MutableStringAdapterFromApplicationPreferences implements MutableString
{
    private final ApplicationPreferences preferences;
    private final StringApplicationPreferenceKey stringKey;
    /**
     * Holds the pair of data version (value0) and resolved string (value1), so one atomic read
     * yields a matching version and text.
     */
    private final AtomicReference<Pair<Long, String>> cachedValue;
    private final TokenResolver tokenResolver;

    public MutableStringAdapterFromApplicationPreferences(ApplicationPreferences preferences, 
                                                          StringApplicationPreferenceKey stringKey)
    {
        // Both arguments are checked before any field is set, so a null fails at construction
        // rather than on the first getValue.
        Validate.notNull(preferences);
        Validate.notNull(stringKey);
        
        this.cachedValue = new AtomicReference<Pair<Long,String>>();
        this.preferences = preferences;
        this.stringKey = stringKey;
        tokenResolver = GlobalTokenResolver.createGlobalTokenResolver(new TokenProviderFromApplicationPreferences(preferences));
    }

    @Override
    public String getValue()
    {
        Pair<Long, String> value = this.cachedValue.get();
        // Compared null-safely, so a null data version can still match a cached pair.
        Long preferencesDataVersion = preferences.dataVersion();
        if (value == null || !SCRATCHObjectUtils.nullSafeObjectEquals(preferencesDataVersion, value.value0))
        {
            // Concurrent callers that both miss the cache each compute the value, and the last set
            // wins.
            value = new Pair<Long, String>(preferencesDataVersion, tokenResolver.replaceTokens(preferences.getString(stringKey)));
            this.cachedValue.set(value);
        }

        return value.value1;
    }
}
