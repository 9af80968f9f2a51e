/*
 * Read-only view of what a player screen shows for the current session: title, channel number and
 * logo, duration and position, and three display texts. It extends Serializable so instances can
 * be serialized.
 */
package ca.evtara.fiberemote.playback.controller;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface PlaybackSessionInfo extends Serializable {

    /**
     * Takes the target size, so the URL is chosen for the width and height requested.
     */
    @ObjectiveCName("channelLogoUrlForWidth:height:")
    String getChannelLogoUrl(int widthPixels, int heightPixels);

    @ObjectiveCName("channelLogoPlaceholder")
    String getChannelLogoPlaceholder();

    @ObjectiveCName("title")
    String getTitle();

    @ObjectiveCName("channelNumber")
    int getChannelNumber();

    @ObjectiveCName("duration")
    int getDuration();

    @ObjectiveCName("currentPosition")
    int getCurrentPosition();

    @ObjectiveCName("startText")
    String getStartText();

    @ObjectiveCName("currentText")
    String getCurrentText();

    @ObjectiveCName("endText")
    String getEndText();
}
