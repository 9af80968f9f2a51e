package ca.evtara.fiberemote.playback.service.parameter;

/**
 * Callback methods to ask to the PlaybackSession current bookmark and bitrate
 */
public interface PlaybackSessionCallback
{
    /**
     * Asks to the current playback session its bookmark.
     */
    public int onBookmarkRequested();

    /**
     * Asks to the current playback session its bitrate.
     */
    public int onBitrateRequested();
}
