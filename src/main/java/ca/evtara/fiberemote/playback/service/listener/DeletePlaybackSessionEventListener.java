/*
 * Callback contract for a delete-session request, with a success that takes no argument and an
 * error that carries a DeletePlaybackSessionError.
 */
package ca.evtara.fiberemote.playback.service.listener;

import ca.evtara.fiberemote.playback.service.error.DeletePlaybackSessionError;

public interface DeletePlaybackSessionEventListener
{
    public void onSuccess();

    public void onError(DeletePlaybackSessionError error);
}
