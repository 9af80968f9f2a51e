/*
 * Serializable set of boolean flags for playback controls (start over, rewind, pause, seek, skips,
 * fast forward), for networks (in-home and out-of-home Wi-Fi, cellular), for AirPlay, Chromecast
 * and mirroring, and for ad skipping. It also holds a maximum bit-rate object.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.io.Serializable;

public interface PlaybackPolicyAvailability extends Serializable {
	boolean isStartOver();
	boolean isRewind();
	boolean isPause();
	boolean isSeek();
	boolean isSkipBack();
	boolean isSkipForward();
	boolean isFastForward();
	boolean isInHomeWifi();
	boolean isOutOfHomeWifi();
	boolean isCellular();
	boolean isAirplay();
	boolean isChromecast();
	boolean isMirroring();
	PlaybackPolicyAvailabilityMaxBitRates getMaxBitRates();
	boolean isSkipAdvertisement();
}
