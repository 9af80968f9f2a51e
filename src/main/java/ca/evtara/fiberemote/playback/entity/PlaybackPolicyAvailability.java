/*
 * Read-only, serializable set of flags saying which networks and playback controls a policy
 * allows, plus per-network maximum bitrates.
 */
package ca.evtara.fiberemote.playback.entity;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface PlaybackPolicyAvailability extends Serializable {
    boolean isInHomeWifi();

    boolean isOutOfHomeWifi();

    boolean isCellular();

    boolean isRewind();

    boolean isFastForward();

    boolean isPause();

    boolean isStartOver();

    /**
     * Bitrate caps sit in a separate object, so a null result here means no caps object was
     * supplied.
     */
    @ObjectiveCName("maxBitRates")
    PlaybackPolicyAvailabilityMaxBitRates getMaxBitRates();

    boolean isSkipForward();

    boolean isSkipBack();

    boolean isSkipAdvertisement();

    boolean isSeek();
}
