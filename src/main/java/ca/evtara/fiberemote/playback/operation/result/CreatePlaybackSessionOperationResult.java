/*
 * Result of creating a playback session. The createWithSession factory marks it executed and keeps
 * the mapped PlaybackSessionImpl that getPlaybackSession returns.
 */
package ca.evtara.fiberemote.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;

public class CreatePlaybackSessionOperationResult extends AbstractOperationResult
{

    /**
     * Set only by the factory; an instance made with the no-arg constructor returns null here.
     */
    private PlaybackSessionImpl playbackSession;
    
    public static CreatePlaybackSessionOperationResult createWithSession(PlaybackSessionImpl playbackSession)
    {
        CreatePlaybackSessionOperationResult result = new CreatePlaybackSessionOperationResult();
        result.setExecuted(true);
        result.playbackSession = playbackSession;
        return result;
    }

    public PlaybackSessionImpl getPlaybackSession()
    {
        return playbackSession;
    }

}
