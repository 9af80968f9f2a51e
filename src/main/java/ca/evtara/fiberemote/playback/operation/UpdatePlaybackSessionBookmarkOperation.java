/*
 * Declares an operation whose result is an UpdatePlaybackSessionBookmarkOperationResult. Its
 * setCallback accepts only the bookmark callback, so a listener always receives that result type.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionBookmarkCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionBookmarkOperationResult;

public interface UpdatePlaybackSessionBookmarkOperation extends Operation<UpdatePlaybackSessionBookmarkOperationResult> {
    void setCallback(UpdatePlaybackSessionBookmarkCallback callback);
}
