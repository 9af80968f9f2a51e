package com.evtara.cts.iptv.companion.sdk.location;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzLocation;

/**
 * Registered with LocationMonitor.addLocationChangedListener.
 */
public interface LocationChangedListener {

    void locationChanged(AuthnzLocation location);
}
