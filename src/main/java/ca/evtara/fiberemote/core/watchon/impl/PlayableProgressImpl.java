/*
 * Holds display-ready seek bar progress, computed once in one of three constructors. One works
 * from a raw position and duration, one from a PlaybackState alone, and one from a PlaybackState
 * plus a LiveProgression for live buffers. Speed arrows are derived from the state's seek speed
 * only when requested. Fields that a constructor does not set keep their Java defaults, and the
 * getters just return the stored values.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.utils.PlaybackTimeUtils;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.device.LiveProgression;

public class PlayableProgressImpl implements PlayableProgress {

    /**
     * These start empty and stay empty unless initSpeedIndicators runs and the seek speed
     * qualifies.
     */
    private String leftSpeedIndicator = "";
    private String rightSpeedIndicator = "";
    private final String startTime;
    private final String endTime;
    private final String currentTime;
    private final float progressPercentage;
    private boolean seekBarVisible;
    private int seekBarMaxValue;
    private float seekBufferStartPercentage;
    private float seekBufferEndPercentage;
    private int maxSkipBackMaxOffset;
    private int maxSkipForwardMaxOffset;

    /**
     * Position and duration are in seconds. The fraction is position over duration: 30 of 120
     * gives 0.25. A zero or negative duration gives 0 instead of an infinite or NaN float result.
     */
    public PlayableProgressImpl(int positionInSeconds, int durationInSeconds) {
        this.startTime = PlaybackTimeUtils.format(positionInSeconds);
        this.endTime = PlaybackTimeUtils.format(durationInSeconds);
        this.currentTime = "";
        this.progressPercentage = (durationInSeconds > 0) ? ((float) positionInSeconds / durationInSeconds) : 0;
        this.seekBarVisible = true;
        this.seekBarMaxValue = durationInSeconds;

        // The whole duration counts as seekable, so the buffer spans 0 to 1.
        this.seekBufferStartPercentage = 0;
        this.seekBufferEndPercentage = 1.0f;

        // The skip limits are seconds before and after the position. At 0.25 of 120 that gives 30
        // back and 90 forward, and the int cast truncates any fraction.
        this.maxSkipBackMaxOffset = (int) (progressPercentage * seekBarMaxValue);
        this.maxSkipForwardMaxOffset = (int) ((1.0f - progressPercentage) * seekBarMaxValue);
    }

    /**
     * Texts and the fraction come straight from the playback state. The seek bar fields stay at
     * their defaults: zero maximum, a 0 to 0 buffer, and not visible.
     */
    public PlayableProgressImpl(PlaybackState playbackState, boolean showSpeedIndicators) {
        this.startTime = playbackState.startText();
        this.endTime = playbackState.endText();
        this.currentTime = playbackState.currentText();
        this.progressPercentage = playbackState.currentSeekBarPercentage();

        if (showSpeedIndicators) {
            initSpeedIndicators(playbackState);
        }

    }

    /**
     * Live variant: the start and end texts come from the playback state, while the current text
     * and the fraction come from the live progression.
     */
    public PlayableProgressImpl(PlaybackState playbackState, boolean showSpeedIndicators, LiveProgression liveProgression) {
        this.startTime = playbackState.startText();
        this.endTime = playbackState.endText();
        this.currentTime = liveProgression.getCurrentPositionText();
        this.progressPercentage = liveProgression.getProgressPercentage();

        if (showSpeedIndicators) {
            initSpeedIndicators(playbackState);
        }

        this.seekBufferStartPercentage = liveProgression.getSeekBufferStartPercentage();
        this.seekBufferEndPercentage = liveProgression.getSeekBufferEndPercentage();

        this.seekBarMaxValue = liveProgression.getSeekMaxAbsoluteValue();
        this.seekBarVisible = true;
        // The offsets are the distances from the position to the buffer edges, scaled by the seek
        // maximum. Progress 0.5 with a buffer of 0.25 to 1.0 and a maximum of 1000 gives 250 back
        // and 500 forward. Math.abs keeps them non-negative if the position lies outside the
        // buffer.
        this.maxSkipBackMaxOffset = (int) (Math.abs(this.progressPercentage - this.seekBufferStartPercentage) * seekBarMaxValue);
        this.maxSkipForwardMaxOffset = (int) ((Math.abs(this.seekBufferEndPercentage - this.progressPercentage)) * seekBarMaxValue);
    }

    private void initSpeedIndicators(PlaybackState playbackState) {
        int currentSeekSpeed = playbackState.currentSeekSpeed();

        // Speeds of -2 or lower get left arrows sized by the absolute speed. Speed 1 and speeds of
        // 2 or more get right arrows. Speeds 0 and -1 leave both indicators empty.
        if (currentSeekSpeed <= -2) {
            this.leftSpeedIndicator = StringUtils.leftPadString("", Math.abs(currentSeekSpeed), "◄");
        }

        if (currentSeekSpeed >= 2 || currentSeekSpeed == 1) {
            this.rightSpeedIndicator = StringUtils.rightPadString("", Math.abs(currentSeekSpeed), "►");
        }
    }

    @Override
    public String getStartTime() {
        return this.startTime;
    }

    @Override
    public String getCurrentTime() {
        return this.currentTime;
    }

    @Override
    public String getEndTime() {
        return this.endTime;
    }

    @Override
    public float getProgressPercentage() {
        return this.progressPercentage;
    }

    @Override
    public String getLeftSpeedIndicator() {
        return this.leftSpeedIndicator;
    }

    @Override
    public String getRightSpeedIndicator() {
        return this.rightSpeedIndicator;
    }

    @Override
    public int getSeekBarMaxValue() {
        return this.seekBarMaxValue;
    }

    @Override
    public float getSeekBufferStartPercentage() {
        return seekBufferStartPercentage;
    }

    @Override
    public float getSeekBufferEndPercentage() {
        return seekBufferEndPercentage;
    }
}
