/*
 * Answers whether a given Feature is enabled. The nested NoFeatures implementation reports every
 * feature as disabled.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.Feature;

public interface FeaturesConfiguration
{
    boolean isFeatureEnabled(Feature feature);

    class NoFeatures implements  FeaturesConfiguration
    {
        @Override
        public boolean isFeatureEnabled(Feature feature)
        {
            return false;
        }
    }
}
