/*
 * Extends the shared root-pages event base with application preferences, stored once at
 * construction for subclasses to read.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.preferences.ApplicationPreferences;

public abstract class BaseVodDynamicContentRoot extends BaseDynamicContentRoot
{
    protected final ApplicationPreferences applicationPreferences;

    public BaseVodDynamicContentRoot(ApplicationPreferences applicationPreferences )
    {
        this.applicationPreferences = applicationPreferences;
    }
}
