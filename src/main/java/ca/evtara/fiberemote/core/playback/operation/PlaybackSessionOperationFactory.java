/*
 * Builds the create, update and delete playback session operations from their parameter objects,
 * and only creation also receives a SessionConfiguration. Each method returns the operation
 * interface, so callers depend only on those interfaces.
 */
package ca.evtara.fiberemote.core.playback.operation;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;

public interface PlaybackSessionOperationFactory {
    CreatePlaybackSessionOperation buildCreateSessionOperation(CreatePlaybackSessionParameter createPlaybackSessionParameter, SessionConfiguration sessionConfiguration);
    UpdatePlaybackSessionOperation buildUpdateSessionOperation(UpdatePlaybackSessionParameter parameter);
    DeletePlaybackSessionOperation buildDeleteSessionOperation(DeletePlaybackSessionParameter deletePlaybackSessionParameter);
}
