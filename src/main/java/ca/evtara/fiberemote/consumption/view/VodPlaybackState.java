/*
 * Immutable snapshot of a video-on-demand playback session, given to playback views through
 * PlaybackSessionInfo. Title, position and duration are fixed at construction. The channel-related
 * getters return an empty string, null or -1. The current and end texts are both built by
 * formatTime from the stored seconds.
 */
package ca.evtara.fiberemote.consumption.view;

import ca.evtara.fiberemote.playback.controller.PlaybackSessionInfo;

public class VodPlaybackState implements PlaybackSessionInfo
{
    private final String programTitle;
    private final int    currentPosition;
    private final int    duration;

    public VodPlaybackState(String programTitle, int currentPosition, int duration)
    {
        this.programTitle = programTitle;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    @Override
    public String getChannelLogoUrl(int widthPixels, int heightPixels)
    {
        return "";
    }

    @Override
    public String getChannelLogoPlaceholder()
    {
        return null;
    }

    @Override
    public String getTitle()
    {
        return this.programTitle;
    }

    @Override
    public int getChannelNumber()
    {
        // Fixed value; this state holds no channel number.
        return -1;
    }

    @Override
    public int getDuration()
    {
        return this.duration;
    }

    @Override
    public int getCurrentPosition()
    {
        return this.currentPosition;
    }

    @Override
    public String getStartText()
    {
        return null;
    }

    @Override
    public String getCurrentText()
    {
        return formatTime(currentPosition);
    }

    @Override
    public String getEndText()
    {
        return formatTime(duration);
    }

    /**
     * Renders seconds as HH:MM:SS, with hours wrapping at 24; for example 90061 gives 90061 % 60 =
     * 1 second, 1501 % 60 = 1 minute and 25 % 24 = 1 hour, so "01:01:01".
     */
    private String formatTime(int timeInSeconds)
    {
        long second = (timeInSeconds) % 60;
        long minute = (timeInSeconds / 60) % 60;
        long hour = (timeInSeconds / 3600) % 24;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
