/*
 * Result of a session update. It holds the session typed as the PlaybackSession interface, whereas
 * the create result keeps PlaybackSessionImpl. The factory marks it executed.
 */
package ca.evtara.fiberemote.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;

public class UpdatePlaybackSessionOperationResult extends AbstractOperationResult
{

    private PlaybackSession playbackSession;
    
    public static UpdatePlaybackSessionOperationResult createWithSession(PlaybackSession playbackSession)
    {
        UpdatePlaybackSessionOperationResult result = new UpdatePlaybackSessionOperationResult();
        result.setExecuted(true);
        result.playbackSession = playbackSession;
        return result;
    }

    public PlaybackSession getPlaybackSession()
    {
        return playbackSession;
    }

}
