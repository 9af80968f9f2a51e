/*
 * Fetches the parental control bundle from a URL, reporting through a listener, and exposes the
 * bundle that is held.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;

public interface CMSService {
    void fetchParentalControlBundle(String url, ParentalControlBundleUpdatedListener parentalControlBundleUpdatedListener);

    ParentalControlBundle getParentalControlBundle();
}
