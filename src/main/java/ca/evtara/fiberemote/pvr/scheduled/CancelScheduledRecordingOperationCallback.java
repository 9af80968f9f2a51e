/*
 * Callback type that receives the result of a scheduled-recording cancel operation.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface CancelScheduledRecordingOperationCallback extends OperationCallback<CancelScheduledRecordingOperationResult>
{
    
}
