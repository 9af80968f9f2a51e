/*
 * Declares the operation that updates a playback session, producing an
 * UpdatePlaybackSessionOperationResult reported through its own callback type.
 */
package ca.evtara.fiberemote.core.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;

public interface UpdatePlaybackSessionOperation extends Operation<UpdatePlaybackSessionOperationResult> {
    void setCallback(UpdatePlaybackSessionOperationCallback callback);
}
