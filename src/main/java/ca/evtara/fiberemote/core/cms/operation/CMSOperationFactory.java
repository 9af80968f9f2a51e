/*
 * Hides how parental control fetch operations are built, so the service can use either a
 * network-backed source or a canned one.
 */
package ca.evtara.fiberemote.core.cms.operation;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

public interface CMSOperationFactory
{
    FetchParentalControlBundleCMSOperation createFetchParentalControlBundle(String parentalControlBundleConfigValue, ApplicationPreferences applicationPreferences);
}
