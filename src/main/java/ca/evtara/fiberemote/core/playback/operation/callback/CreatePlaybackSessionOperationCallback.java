package ca.evtara.fiberemote.core.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.CreatePlaybackSessionOperationResult;

/**
 * This is the callback interface for the operation result of
 * {@link ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation}
 */
public interface CreatePlaybackSessionOperationCallback extends OperationCallback<CreatePlaybackSessionOperationResult> {
}
