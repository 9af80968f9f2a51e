/*
 * Callback type for session deletion, receiving a DeletePlaybackSessionOperationResult through the
 * generic OperationCallback contract.
 */
package ca.evtara.fiberemote.core.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;

public interface DeletePlaybackSessionOperationCallback extends OperationCallback<DeletePlaybackSessionOperationResult> {
}
