/*
 * Seek-bar snapshot: preformatted times, progress and seek-buffer percentages, left and right
 * speed indicator text, and the bar's maximum.
 */
package ca.evtara.fiberemote.core.watchon;

import java.io.Serializable;

public interface PlayableProgress extends Serializable
{
    String getCurrentTime();

    String getEndTime();
    
    String getStartTime();

    float getProgressPercentage();

    float getSeekBufferStartPercentage();

    float getSeekBufferEndPercentage();

    String getLeftSpeedIndicator();

    String getRightSpeedIndicator();

    int getSeekBarMaxValue();
}
