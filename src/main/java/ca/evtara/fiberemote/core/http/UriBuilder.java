/*
 * Lets a URI builder take a preference-key token as its base path in place of a literal path.
 */
package ca.evtara.fiberemote.core.http;

import ca.evtara.fiberemote.core.preferences.BaseApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.http.SCRATCHUriBuilder;

public class UriBuilder extends SCRATCHUriBuilder
{
    public SCRATCHUriBuilder setBasePathToken(BaseApplicationPreferenceKey prefKey)
    {
        // Returns this builder, so further calls can be chained.
        this.basePath = TokenResolver.createToken(prefKey.getKey());
        return this;
    }
}
