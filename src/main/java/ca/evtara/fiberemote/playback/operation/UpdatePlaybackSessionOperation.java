/*
 * Declares an operation whose result is an UpdatePlaybackSessionOperationResult. Its setCallback
 * accepts only the matching update callback, so a listener always receives that result type.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;

public interface UpdatePlaybackSessionOperation extends Operation<UpdatePlaybackSessionOperationResult>
{
    void setCallback(final UpdatePlaybackSessionOperationCallback callback);
}
