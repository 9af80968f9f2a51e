/*
 * Mutable implementation of the max-bitrate view, holding three int caps with a setter each. Every
 * cap reads 0 until its setter runs, and no setter checks the range, so negative values are stored
 * as given.
 */
package ca.evtara.fiberemote.playback.entity.impl;

import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailabilityMaxBitRates;

public class PlaybackPolicyAvailabilityMaxBitRatesImpl implements PlaybackPolicyAvailabilityMaxBitRates {
    private int inHomeWifi;
    private int mobile;
    private int outOfHomeWifi;

    @Override
    public int getInHomeWifi() {
        return inHomeWifi;
    }

    /**
     * Stores the value as given, with no check against the other two caps.
     */
    public void setInHomeWifi(int inHomeWifi) {
        this.inHomeWifi = inHomeWifi;
    }

    @Override
    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    @Override
    public int getOutOfHomeWifi() {
        return outOfHomeWifi;
    }

    public void setOutOfHomeWifi(int outOfHomeWifi) {
        this.outOfHomeWifi = outOfHomeWifi;
    }
}
