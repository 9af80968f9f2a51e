package ca.evtara.fiberemote.playback.service;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;

/**
 * updateSession and scheduleUpdateSession take the same parameter and listener types. The first
 * reports when the backend responds, the second when the scheduled update finishes. updateBookmark
 * takes no listener, so its outcome is not reported back to the caller. createSession takes both a
 * callback and a listener, and the callback is optional.
 */
public interface PlaybackService
{

    /**
     * Create a playback session.
     * 
     * @param playable The playable to create the session for.
     * @param callback The optional callback that will be called when the call to the backend is finished.
     * @param listener The playback event listener.
     * @return A scheduled operation.
     */
    Operation createSession(Playable playable, PlaybackSessionCallback callback, CreatePlaybackSessionEventListener listener);

    /**
     * Updates a playback session.
     * 
     * @param parameter The playback session parameter.
     * @param listener The playback event listener that will be called when the backend responds.
     * @return A scheduled operation.
     */
    Operation updateSession(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener);


    /**
     * Deletes a playback session.
     * 
     * @param parameter The playback session parameter.
     * @param listener The playback event listener that will be called when the backend responds.
     * @return A scheduled operation.
     */
    Operation deleteSession(DeletePlaybackSessionParameter parameter, DeletePlaybackSessionEventListener listener);

    /**
     * Schedules an update of the playback session.
     * 
     * @param parameter The playback session parameter.
     * @param listener The playback event listener that will be called when the update is finished.
     * @return A scheduled operation.
     */
    Operation scheduleUpdateSession(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener);

    /**
     * Updates the bookmark of the playback session.
     * 
     * @param parameter The playback session parameter.
     * @return A scheduled operation.
     */
    Operation updateBookmark(UpdatePlaybackSessionParameter parameter);
}
