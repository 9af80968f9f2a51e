/*
 * Builds a TokenResolver that recognizes four delimiter pairs, #…#, ${…}, {…} and ~~…~~, listed in
 * that order, and takes token values from the given preference-based provider.
 */
package ca.evtara.fiberemote.core.preferences;

import java.util.Arrays;

public class GlobalTokenResolver {
    
    public static TokenResolver createGlobalTokenResolver(TokenProviderFromApplicationPreferences tokenProviderFromApplicationPreferences) {
        return new TokenResolver(Arrays.asList(
                new TokenResolver.Delimiter("#", "#"),
                new TokenResolver.Delimiter("${", "}"),
                new TokenResolver.Delimiter("{", "}"),
                new TokenResolver.Delimiter("~~", "~~")
                ),
                tokenProviderFromApplicationPreferences);
    }
}
