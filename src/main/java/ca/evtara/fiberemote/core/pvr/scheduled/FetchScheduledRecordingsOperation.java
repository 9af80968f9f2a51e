/*
 * Declares an operation whose result is a FetchRecordingsOperationResult and which takes a
 * matching typed callback.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchScheduledRecordingsOperation extends Operation<FetchRecordingsOperationResult>
{
    void setCallback(FetchScheduledRecordingsOperationCallback callback);
}
