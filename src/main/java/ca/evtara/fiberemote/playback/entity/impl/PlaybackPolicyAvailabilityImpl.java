/*
 * Mutable, settable implementation of PlaybackPolicyAvailability: each network and control flag
 * has a getter and setter, and the bitrate caps are held by reference in a
 * PlaybackPolicyAvailabilityMaxBitRates object. Fields start at Java defaults, so every flag reads
 * false and getMaxBitRates returns null until a setter runs. The class does not override equals or
 * hashCode, so PlaybackPolicyImpl.equals, which compares its availabilities with equals, treats
 * two instances of this class as equal only when they are the same object.
 */
package ca.evtara.fiberemote.playback.entity.impl;

import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailabilityMaxBitRates;

public class PlaybackPolicyAvailabilityImpl implements PlaybackPolicyAvailability {

    private boolean inHomeWifi;
    private boolean outOfHomeWifi;
    private boolean cellular;
    private boolean rewind;
    private boolean fastForward;
    private boolean pause;
    private boolean startOver;
    private boolean chromecast;
    private boolean airplay;
    private boolean mirroring;

    /**
     * Stored by reference, so changing the passed object later also changes what this availability
     * reports.
     */
    private PlaybackPolicyAvailabilityMaxBitRates maxBitRates;
    private boolean skipForward;
    private boolean skipBack;
    private boolean skipAdvertisement;
    private boolean seek;

    /**
     * Each getter reads its field directly, with no check against the network flags or the bitrate
     * caps.
     */
    public boolean isInHomeWifi() {
        return inHomeWifi;
    }

    public void setInHomeWifi(boolean inHomeWifi) {
        this.inHomeWifi = inHomeWifi;
    }

    public boolean isOutOfHomeWifi() {
        return outOfHomeWifi;
    }

    public void setOutOfHomeWifi(boolean outOfHomeWifi) {
        this.outOfHomeWifi = outOfHomeWifi;
    }

    public boolean isCellular() {
        return cellular;
    }

    public void setCellular(boolean cellular) {
        this.cellular = cellular;
    }

    public boolean isRewind() {
        return rewind;
    }

    public void setRewind(boolean rewind) {
        this.rewind = rewind;
    }

    public boolean isFastForward() {
        return fastForward;
    }

    public void setFastForward(boolean fastForward) {
        this.fastForward = fastForward;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isStartOver() {
        return startOver;
    }

    public void setStartOver(boolean startOver) {
        this.startOver = startOver;
    }

    public void setAirplay(boolean airplay) {
        this.airplay = airplay;
    }

    public void setChromecast(boolean chromecast) {
        this.chromecast = chromecast;
    }

    public void setMirroring(boolean mirroring) {
        this.mirroring = mirroring;
    }

    public PlaybackPolicyAvailabilityMaxBitRates getMaxBitRates() {
        return maxBitRates;
    }

    /**
     * Accepts null, which leaves getMaxBitRates returning null to callers.
     */
    public void setMaxBitRates(PlaybackPolicyAvailabilityMaxBitRates maxBitRates) {
        this.maxBitRates = maxBitRates;
    }

    public boolean isSkipForward() {
        return skipForward;
    }

    public void setSkipForward(boolean skipForward) {
        this.skipForward = skipForward;
    }

    public boolean isSkipBack() {
        return skipBack;
    }

    public void setSkipBack(boolean skipBack) {
        this.skipBack = skipBack;
    }

    public boolean isSkipAdvertisement() {
        return skipAdvertisement;
    }

    public void setSkipAdvertisement(boolean skipAdvertisement) {
        this.skipAdvertisement = skipAdvertisement;
    }

    public boolean isSeek() {
        return seek;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

}
