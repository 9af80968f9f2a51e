/*
 * Reads the VOD store availability preference and turns it into a filter for content nodes and a
 * platforms string for request URLs. When the choice is PHONE_ONLY, the node filter rejects nodes
 * marked as unavailable on nScreen and the platforms string is "nScreen". Any other choice gives
 * no filter and "fibe,nScreen". The preference is read again on each call, so a changed choice
 * shows up on the next call.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Gathers classes and methods needed to filter out Vod Assets with UI Nodes not supported for AVAILABILITY filter
 */
public class VodStoreAvailabilityFilterFactory
{
    /**
     * Source of the availability choice; never null after construction.
     */
    private final ApplicationPreferences applicationPreferences;

    public VodStoreAvailabilityFilterFactory(ApplicationPreferences applicationPreferences)
    {
        // Validate.notNull throws IllegalArgumentException on a null argument, so a factory is
        // never built without preferences.
        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;
    }

    public Filter<QualifiedNode> createCmsContentAvailabilityFilter()
    {
        AssetAvailabilityOption selectedAvailability = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY);
        // Returns null for every choice other than PHONE_ONLY, including an unset (null)
        // preference, because the == test fails.
        return (selectedAvailability == AssetAvailabilityOption.PHONE_ONLY) ? createFilterSupportedOnDevice() : null;
    }

    public String createPlatformsString()
    {
        AssetAvailabilityOption selectedAvailability = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY);
        // Example: a PHONE_ONLY choice gives "nScreen", and any other choice gives "fibe,nScreen".
        return (selectedAvailability == AssetAvailabilityOption.PHONE_ONLY) ? "nScreen" : "fibe,nScreen";
    }

    public Iterator<String> wrapUrlIterator(Iterator<String> delegateIterator)
    {
        // The platforms string is computed once here, when the iterator is wrapped, not for each
        // URL it yields.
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
                // A node passes by default. Nodes with no qualifier map, or with no
                // "nscreen-available" entry, are kept.
                boolean passes = true;
                Map<String, String> qualifiers = qualifiedNode.getQualifiers();
                if (qualifiers != null)
                {
                    String value = qualifiers.get("nscreen-available");
                    // Only the exact lowercase value "false" rejects a node. For example, "FALSE"
                    // or "no" still passes, and "false".equals also copes with a null value.
                    if("false".equals(value))
                    {
                        passes = false;
                    }
                }
                return passes;
            }
        };
    }
}
