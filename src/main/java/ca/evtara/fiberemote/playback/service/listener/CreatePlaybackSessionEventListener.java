/*
 * Callback contract for a create-session request: one method receives the created PlaybackSession,
 * one a Reason for refusal, and one a CreateUpdatePlaybackSessionError.
 */
package ca.evtara.fiberemote.playback.service.listener;

import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.service.Reason;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;

public interface CreatePlaybackSessionEventListener
{
    public void onSuccess(PlaybackSession session);

    public void onUnauthorized(Reason reason);

    public void onError(CreateUpdatePlaybackSessionError error);
}
