/*
 * Immutable request for deleting a playback session. It identifies the session by TV account,
 * streaming id and asset id, and carries a callback for bitrate and bookmark queries. No argument
 * is validated, so nulls pass straight through to the getters.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public class DeletePlaybackSessionParameter
{
    private final String tvAccountId;
    private final String streamingId;
    private final String assetId;
    /**
     * Callers must check this callback for null, because the constructor does not reject one.
     */
    private final PlaybackSessionCallback playbackSessionCallback;

    public DeletePlaybackSessionParameter(String tvAccountId, String streamingId, String assetId, PlaybackSessionCallback playbackSessionCallback)
    {
        this.tvAccountId = tvAccountId;
        this.streamingId = streamingId;
        this.assetId = assetId;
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

    public String getAssetId()
    {
        return assetId;
    }
}
