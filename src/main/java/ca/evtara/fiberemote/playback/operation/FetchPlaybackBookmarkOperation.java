/*
 * Declares an operation that yields a FetchPlaybackBookmarkOperationResult. Its callback is the
 * generic OperationCallback typed to that result, with no dedicated callback interface.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.operation.result.FetchPlaybackBookmarkOperationResult;

public interface FetchPlaybackBookmarkOperation extends Operation<FetchPlaybackBookmarkOperationResult>
{
    void setCallback(final OperationCallback<FetchPlaybackBookmarkOperationResult> callback);
}
