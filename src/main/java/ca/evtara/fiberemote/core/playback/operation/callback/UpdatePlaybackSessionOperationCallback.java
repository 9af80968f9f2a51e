/*
 * Callback type for session updates, receiving an UpdatePlaybackSessionOperationResult through the
 * generic OperationCallback contract.
 */
package ca.evtara.fiberemote.core.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;

public interface UpdatePlaybackSessionOperationCallback extends OperationCallback<UpdatePlaybackSessionOperationResult> {
}
