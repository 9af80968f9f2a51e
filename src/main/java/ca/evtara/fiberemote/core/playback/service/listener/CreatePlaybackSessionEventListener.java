/*
 * Receives notifications about creating a playback session: a start notice, then success with the
 * new PlaybackSession, an error, cancellation, or refusal with its Reason.
 */
package ca.evtara.fiberemote.core.playback.service.listener;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;

public interface CreatePlaybackSessionEventListener
{
    void onStart();

    void onSuccess(PlaybackSession playbackSession);

    void onError(CreateUpdatePlaybackSessionError error);
    
    void onCancelled();

    void onUnauthorized(Reason reason);

}
