package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

/**
 * Defines an operation that deletes a recorded recording.
 */
public interface DeleteRecordedRecordingOperation extends Operation<DeleteRecordedRecordingOperationResult>
{
    /**
     * Registers the callback typed to this operation's delete result.
     */
    void setCallback(DeleteRecordedRecordingOperationCallback callback);
}
