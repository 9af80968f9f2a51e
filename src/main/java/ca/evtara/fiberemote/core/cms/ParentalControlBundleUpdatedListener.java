/*
 * Callback for a parental control bundle fetch: the bundle on success, or a bare error signal.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;

public interface ParentalControlBundleUpdatedListener {

    void onSuccess(ParentalControlBundle parentalControlBundle);

    void onError();
}
