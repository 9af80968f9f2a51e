/*
 * Fixes OperationCallback to the session update result type, so only update operations accept this
 * callback.
 */
package ca.evtara.fiberemote.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;

public interface UpdatePlaybackSessionOperationCallback extends OperationCallback<UpdatePlaybackSessionOperationResult>
{

}
