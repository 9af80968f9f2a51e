/*
 * Says on which network types playback is allowed, as three flags, and maps a network type to a
 * result that carries a refusal reason.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.authentication.NetworkType;

import com.google.j2objc.annotations.ObjectiveCName;

public interface NetworkAvailability
{

    public boolean isCellularAllowed();

    public boolean isInHomeWifiAllowed();

    public boolean isOutOfHomeWifiAllowed();

    /**
     * @objectivec -(NetworkAvailabilityResult*)isAvailableForNetworkType:(NetworkType)networkType;
     */
    @ObjectiveCName("isAvailableForNetworkType:")
    NetworkAvailabilityResult isAvailable(NetworkType networkType);
}
