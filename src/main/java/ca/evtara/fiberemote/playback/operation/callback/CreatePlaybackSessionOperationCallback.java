/*
 * Fixes OperationCallback to the create result type, so only create operations accept this
 * callback.
 */
package ca.evtara.fiberemote.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.operation.result.CreatePlaybackSessionOperationResult;

public interface CreatePlaybackSessionOperationCallback extends OperationCallback<CreatePlaybackSessionOperationResult>
{

}
