/*
 * Declares the operation that deletes a playback session, producing a
 * DeletePlaybackSessionOperationResult reported through its own callback type.
 */
package ca.evtara.fiberemote.core.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;

public interface DeletePlaybackSessionOperation extends Operation<DeletePlaybackSessionOperationResult> {
    void setCallback(DeletePlaybackSessionOperationCallback callback);
}
