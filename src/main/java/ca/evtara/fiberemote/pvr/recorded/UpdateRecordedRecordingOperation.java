package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

/**
 * Defines an operation that updates a recorded recording.
 */
public interface UpdateRecordedRecordingOperation extends Operation<UpdateRecordedRecordingOperationResult>
{
    /**
     * Registers the callback typed to this operation's update result.
     */
    void setCallback(UpdateRecordedRecordingOperationCallback callback);
}
