/*
 * Adapts preference tokens to the property-resolver base class. A property name is looked up as a
 * token through the provider, and any tokens embedded in the value found are then expanded by the
 * resolver.
 */
package ca.evtara.fiberemote.core.preferences;

import com.dralanor.itch.core.property.ItchAbstractPropertyResolver;

public class TokenResolverItchPropertyResolver extends ItchAbstractPropertyResolver {
    private TokenProviderFromApplicationPreferences tokenProviderFromApplicationPreferences;
    private TokenResolver applicationPreferencesTokenResolver;

    public TokenResolverItchPropertyResolver(TokenProviderFromApplicationPreferences tokenProviderFromApplicationPreferences, TokenResolver applicationPreferencesTokenResolver) {
        this.tokenProviderFromApplicationPreferences = tokenProviderFromApplicationPreferences;
        this.applicationPreferencesTokenResolver = applicationPreferencesTokenResolver;
    }

    @Override
    public Object get(String key) {
        String value = tokenProviderFromApplicationPreferences.getTokenValue(key);
        // The provider returns null only when the registered key is not a string key. Unknown
        // names come back as the stored value or the empty default, never null.
        if (value == null) {
            return null;
        }
        return applicationPreferencesTokenResolver
                .replaceTokens(value);
    }
}
