/*
 * Serializable summary of a playback session: current position, title and channel number.
 */
package ca.evtara.fiberemote.core.playback.controller;

import java.io.Serializable;

public interface PlaybackSessionInfo extends Serializable {
    int getCurrentPosition();

    String getTitle();

    int getChannelNumber();
}
