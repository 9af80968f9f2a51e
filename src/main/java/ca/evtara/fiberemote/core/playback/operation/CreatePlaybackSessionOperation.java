/*
 * Declares the operation that creates a playback session, producing a
 * CreatePlaybackSessionOperationResult reported through its own callback type.
 */
package ca.evtara.fiberemote.core.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.CreatePlaybackSessionOperationResult;

public interface CreatePlaybackSessionOperation extends Operation<CreatePlaybackSessionOperationResult> {
    void setCallback(CreatePlaybackSessionOperationCallback callback);
}
