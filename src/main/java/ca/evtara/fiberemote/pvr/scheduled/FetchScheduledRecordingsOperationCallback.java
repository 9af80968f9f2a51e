/*
 * Callback type that receives the FetchRecordingsOperationResult of a scheduled-recordings fetch.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchScheduledRecordingsOperationCallback extends OperationCallback<FetchRecordingsOperationResult>
{
    
}
