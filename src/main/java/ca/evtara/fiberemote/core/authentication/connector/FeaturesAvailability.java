package ca.evtara.fiberemote.core.authentication.connector;

import ca.evtara.fiberemote.core.Feature;

import java.io.Serializable;

/**
 * Feature availability at several levels. Every check returns a boxed Boolean, so null is a
 * possible result.
 */
public interface FeaturesAvailability extends Serializable {

    /**
     * Indicates if the {@code feature} is enabled at configuration level.
     */
    Boolean isFeatureAvailableFromConfiguration(Feature feature);

    /**
     * Indicates if the {@code feature} is available at tv service level.
     */
    Boolean isFeatureAvailableForTvService(Feature feature);

    /**
     * Indicates if the {@code feature} is available at tv account level.
     */
    Boolean isFeatureAvailableForTvAccount(Feature feature);

    /**
     * Indicates if the {@code feature} is currently enabled.
     */
    Boolean isServiceEnabled(Feature feature);
}
