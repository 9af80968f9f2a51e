/*
 * Turns the user's selected VOD store availability option into an optional node filter and a
 * platforms key that is substituted into URLs. The option comes from a VodStoreFilterAvailability
 * built and attached in the constructor from the session configuration, preferences and active TV
 * account info. Each method reads the option's current value when called, so its results follow
 * later changes to the selection.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.vod.VodPlatform;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class VodStoreAvailabilityFilterFactory
{
    private final VodPlatformProvider vodPlatformProvider;
    private final VodStoreFilterAvailability vodStoreFilterAvailability;

    public VodStoreAvailabilityFilterFactory(
            ApplicationPreferences applicationPreferences,
            SCRATCHObservable<SessionConfiguration> sessionConfiguration,
            VodPlatformProvider vodPlatformProvider,
            AuthenticationService authenticationService)
    {
        // Only the preferences are checked for null; the other arguments are used as given.
        Validate.notNull(applicationPreferences);

        this.vodPlatformProvider = vodPlatformProvider;
        vodStoreFilterAvailability = new VodStoreFilterAvailability(sessionConfiguration, applicationPreferences, authenticationService.currentActiveTvAccountInfo());
        vodStoreFilterAvailability.attach();
    }

    /**
     * Returns null for any option other than PHONE_ONLY, meaning no filtering, so callers must
     * accept a null filter.
     */
    Filter<QualifiedNode> createCmsContentAvailabilityFilter()
    {
        final AssetAvailabilityOption selectedAvailability = vodStoreFilterAvailability.getValue();
        return selectedAvailability == AssetAvailabilityOption.PHONE_ONLY ? createFilterSupportedOnDevice() : null;
    }

    public String createPlatformsString()
    {
        final AssetAvailabilityOption selectedAvailability = vodStoreFilterAvailability.getValue();
        // PHONE_ONLY maps to the device platform key; every other option maps to the key for all
        // platforms.
        return selectedAvailability == AssetAvailabilityOption.PHONE_ONLY ? vodPlatformProvider.getKey(VodPlatform.DEVICE) : vodPlatformProvider.getKey(VodPlatform.ALL);
    }

    public Iterator<String> wrapUrlIterator(Iterator<String> delegateIterator)
    {
        // The platforms key is computed once here, so the wrapped iterator keeps the selection
        // that held when it was created. Example: "a/{platforms}/b" comes out with the current key
        // in place of the token.
        Map<String, String> tokens = Collections.singletonMap("{platforms}", createPlatformsString());
        return new ReplaceTokensStringIterator(delegateIterator, tokens);
    }

    private Filter<QualifiedNode> createFilterSupportedOnDevice()
    {
        return new Filter<QualifiedNode>()
        {
            @Override
            public boolean passesFilter(QualifiedNode qualifiedNode)
            {
                // A node passes unless its qualifiers map exists and holds "nscreen-available"
                // equal to exactly "false"; a missing map, a missing key or any other text such as
                // "False" lets it pass, since equals is case-sensitive.
                boolean passes = true;
                final Map<String, String> qualifiers = qualifiedNode.getQualifiers();
                if (qualifiers != null)
                {
                    final String value = qualifiers.get("nscreen-available");
                    if ("false".equals(value))
                    {
                        passes = false;
                    }
                }
                return passes;
            }
        };
    }
}
