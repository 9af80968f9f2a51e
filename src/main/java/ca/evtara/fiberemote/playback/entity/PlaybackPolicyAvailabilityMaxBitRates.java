/*
 * Read-only, serializable maximum bitrates for three network kinds: in-home Wi-Fi, mobile and
 * out-of-home Wi-Fi.
 */
package ca.evtara.fiberemote.playback.entity;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface PlaybackPolicyAvailabilityMaxBitRates extends Serializable {
    @ObjectiveCName("inHomeWiFi")
    int getInHomeWifi();

    @ObjectiveCName("mobile")
    int getMobile();

    @ObjectiveCName("outOfHomeWiFi")
    int getOutOfHomeWifi();
}
