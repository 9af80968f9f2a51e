/*
 * Immutable holder of the arguments for deleting a playback session: the TV account id, the
 * streaming id and a PlaybackSessionCallback, all set once in the constructor and returned
 * unchanged by the getters.
 */
package ca.evtara.fiberemote.playback.service.parameter;

public class DeletePlaybackSessionParameter
{
    private final String tvAccountId;
    private final String streamingId;
    private final PlaybackSessionCallback playbackSessionCallback;

    public DeletePlaybackSessionParameter(String tvAccountId, String streamingId, PlaybackSessionCallback playbackSessionCallback)
    {
        this.tvAccountId = tvAccountId;
        this.streamingId = streamingId;
        this.playbackSessionCallback = playbackSessionCallback;
    }

    public String getTvAccountId()
    {
        return tvAccountId;
    }

    public String getStreamingId()
    {
        return streamingId;
    }

    public PlaybackSessionCallback getPlaybackSessionCallback()
    {
        return playbackSessionCallback;
    }
}
