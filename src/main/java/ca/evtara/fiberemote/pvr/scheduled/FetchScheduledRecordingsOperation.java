/*
 * Fetches scheduled recordings and reports a FetchRecordingsOperationResult to the callback set
 * through setCallback.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchScheduledRecordingsOperation extends Operation<FetchRecordingsOperationResult>
{
    
    void setCallback(FetchScheduledRecordingsOperationCallback callback);
    
    
}
