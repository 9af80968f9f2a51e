/*
 * Fixes OperationCallback to the bookmark update result type, so only bookmark update operations
 * accept it.
 */
package ca.evtara.fiberemote.playback.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionBookmarkOperationResult;

public interface UpdatePlaybackSessionBookmarkCallback extends OperationCallback<UpdatePlaybackSessionBookmarkOperationResult> {

}
