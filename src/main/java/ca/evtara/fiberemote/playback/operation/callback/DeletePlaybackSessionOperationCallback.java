/*
 * Fixes OperationCallback to the delete result type, so only delete operations accept this
 * callback.
 */
package ca.evtara.fiberemote.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.operation.result.DeletePlaybackSessionOperationResult;

public interface DeletePlaybackSessionOperationCallback extends OperationCallback<DeletePlaybackSessionOperationResult>
{

}
