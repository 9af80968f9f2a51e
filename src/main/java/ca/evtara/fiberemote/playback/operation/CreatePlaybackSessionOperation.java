/*
 * Declares an operation whose result is a CreatePlaybackSessionOperationResult. Its setCallback
 * accepts only the matching create callback, so a listener always receives that result type.
 */
package ca.evtara.fiberemote.playback.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.CreatePlaybackSessionOperationResult;

public interface CreatePlaybackSessionOperation extends Operation<CreatePlaybackSessionOperationResult>
{
    void setCallback(final CreatePlaybackSessionOperationCallback callback);
}
