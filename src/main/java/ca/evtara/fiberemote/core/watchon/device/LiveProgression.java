/*
 * Exposes progress and seek-buffer positions as float values, a position label, and a maximum seek
 * value.
 */
package ca.evtara.fiberemote.core.watchon.device;

public interface LiveProgression {

    float getProgressPercentage();

    float getSeekBufferStartPercentage();

    float getSeekBufferEndPercentage();

    String getCurrentPositionText();

    int getSeekMaxAbsoluteValue();
}
