/*
 * Declares the playback-session operations: creating, updating and deleting a session, and
 * updating its bookmark. Each method takes a parameter object and a listener for that outcome, and
 * returns an Operation handle.
 */
package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.playback.service.listener.CreatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.DeletePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdateBookmarkEventListener;
import ca.evtara.fiberemote.core.playback.service.listener.UpdatePlaybackSessionEventListener;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdateBookmarkParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;

public interface PlaybackService
{

    /**
     * Creation also takes the delete and update listeners and the session configuration, so
     * listeners for later changes to the session are supplied when it is created.
     */
    Operation createPlaybackSession(CreatePlaybackSessionParameter parameter, CreatePlaybackSessionEventListener listener, DeletePlaybackSessionEventListener deleteListener,
            UpdatePlaybackSessionEventListener updateListener, SessionConfiguration sessionConfiguration);

    Operation updateSession(UpdatePlaybackSessionParameter parameter, UpdatePlaybackSessionEventListener listener);

    Operation deleteSession(DeletePlaybackSessionParameter parameter, DeletePlaybackSessionEventListener listener);

    /**
     * The bookmark update has its own parameter type and listener, separate from the session
     * update.
     */
    Operation updateBookmark(UpdateBookmarkParameter parameter, UpdateBookmarkEventListener listener);

}
