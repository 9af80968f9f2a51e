/*
 * Receives notifications about deleting a playback session: start, success, a typed error, or
 * cancellation. Nothing in it carries an authorization refusal.
 */
package ca.evtara.fiberemote.core.playback.service.listener;

import ca.evtara.fiberemote.core.playback.service.error.DeletePlaybackSessionError;

public interface DeletePlaybackSessionEventListener
{
    void onStart();

    void onSuccess();

    void onError(DeletePlaybackSessionError error);

    void onCancelled();
}
