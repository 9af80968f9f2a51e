/*
 * Wraps the outcome of a create-session operation. The static factory returns a result already
 * marked executed and holding the created session, which callers read back through the getter.
 */
package ca.evtara.fiberemote.core.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;

public class CreatePlaybackSessionOperationResult extends AbstractOperationResult
{
    
    private PlaybackSessionImpl playbackSession;
    
    public static CreatePlaybackSessionOperationResult createWithSession(PlaybackSessionImpl playbackSession)
    {
        CreatePlaybackSessionOperationResult result = new CreatePlaybackSessionOperationResult();
        // Marked executed before the session is attached, and no null check is made, so a null
        // session still yields an executed result.
        result.setExecuted(true);
        result.playbackSession = playbackSession;
        return result;
    }

    public PlaybackSessionImpl getPlaybackSession()
    {
        return playbackSession;
    }
    
    
}
