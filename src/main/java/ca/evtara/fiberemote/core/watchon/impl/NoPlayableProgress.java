/*
 * Empty PlayableProgress: every text getter returns an empty string and every numeric getter
 * returns zero. This includes the seek buffer, which sits at 0 to 0 rather than the 0 to 1 span
 * that PlayableProgressImpl reports from a position and duration.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.watchon.PlayableProgress;

public class NoPlayableProgress implements PlayableProgress {
    @Override
    public String getStartTime() {
        return "";
    }

    @Override
    public String getCurrentTime() {
        return "";
    }

    @Override
    public String getEndTime() {
        return "";
    }

    @Override
    public float getProgressPercentage() {
        return 0;
    }

    @Override
    public String getLeftSpeedIndicator() {
        return "";
    }

    @Override
    public String getRightSpeedIndicator() {
        return "";
    }

    @Override
    public int getSeekBarMaxValue() {
        return 0;
    }

    @Override
    public float getSeekBufferStartPercentage() {
        return 0;
    }

    @Override
    public float getSeekBufferEndPercentage() {
        return 0;
    }
}
