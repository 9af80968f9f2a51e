/*
 * Adds a held ApplicationPreferences to the dynamic content root base, so that VOD roots built on
 * it can read preferences in their subclasses.
 */
package ca.evtara.fiberemote.core.dynamiccontent;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

public abstract class BaseVodDynamicContentRoot extends BaseDynamicContentRoot {

    protected final ApplicationPreferences applicationPreferences;

    public BaseVodDynamicContentRoot(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
    }
}
