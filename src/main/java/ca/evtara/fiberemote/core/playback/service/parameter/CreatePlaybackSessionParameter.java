/*
 * Immutable request for creating a playback session. It bundles what to play, whether to discard
 * the stored bookmark, and the callback that supplies bitrate and bookmark values on demand.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public class CreatePlaybackSessionParameter
{
    private final Playable playable;
    /**
     * When true, the session is requested without resuming from the saved bookmark.
     */
    private final boolean resetBookmark;
    private final PlaybackSessionCallback callback;

    public CreatePlaybackSessionParameter(Playable playable, boolean resetBookmark, PlaybackSessionCallback callback)
    {
        this.playable = playable;
        this.resetBookmark = resetBookmark;
        this.callback = callback;
    }

    public Playable getPlayable()
    {
        return playable;
    }

    public boolean isResetBookmark()
    {
        return resetBookmark;
    }

    public PlaybackSessionCallback getCallback()
    {
        return callback;
    }
}
