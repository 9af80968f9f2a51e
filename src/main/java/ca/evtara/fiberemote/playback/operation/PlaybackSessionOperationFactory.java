/*
 * Builds one operation for each playback session request. Create takes a Playable, update and
 * bookmark update both take an UpdatePlaybackSessionParameter, and delete takes a
 * DeletePlaybackSessionParameter. Each method returns a typed operation whose setCallback accepts
 * only the matching callback type.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;

public interface PlaybackSessionOperationFactory
{
    CreatePlaybackSessionOperation buildCreateSessionOperation(final Playable parameters);

    UpdatePlaybackSessionOperation buildUpdateSessionOperation(final UpdatePlaybackSessionParameter parameters);

    DeletePlaybackSessionOperation buildDeleteSessionOperation(final DeletePlaybackSessionParameter parameter);
    
    UpdatePlaybackSessionBookmarkOperation buildUpdatePlaybackSessionBookmarkOperation(final UpdatePlaybackSessionParameter parameters);
}
