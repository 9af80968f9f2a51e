/*
 * Declares an operation whose result is a DeletePlaybackSessionOperationResult. Its setCallback
 * accepts only the matching delete callback, so a listener always receives that result type.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.DeletePlaybackSessionOperationResult;

public interface DeletePlaybackSessionOperation extends Operation<DeletePlaybackSessionOperationResult>
{
    void setCallback(final DeletePlaybackSessionOperationCallback callback);
}
