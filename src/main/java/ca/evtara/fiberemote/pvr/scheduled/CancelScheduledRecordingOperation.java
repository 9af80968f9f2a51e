/*
 * Cancels a scheduled recording and reports the result to the callback given through setCallback.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface CancelScheduledRecordingOperation extends Operation<CancelScheduledRecordingOperationResult>
{
    
    void setCallback(CancelScheduledRecordingOperationCallback callback);
    
}
