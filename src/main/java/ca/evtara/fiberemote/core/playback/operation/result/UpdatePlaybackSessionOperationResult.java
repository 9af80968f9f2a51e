/*
 * Wraps the outcome of an update-session operation: the factory marks the result executed and
 * attaches the updated session, which the getter returns.
 */
package ca.evtara.fiberemote.core.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;

public class UpdatePlaybackSessionOperationResult extends AbstractOperationResult
{
    
    /**
     * Typed as the PlaybackSession interface, whereas the create result stores the concrete
     * implementation class.
     */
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
