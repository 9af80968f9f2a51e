/*
 * Declares an operation whose result is a CancelScheduledRecordingOperationResult and which takes
 * a matching typed callback.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface CancelScheduledRecordingOperation extends Operation<CancelScheduledRecordingOperationResult>
{
    void setCallback(CancelScheduledRecordingOperationCallback callback);
}
