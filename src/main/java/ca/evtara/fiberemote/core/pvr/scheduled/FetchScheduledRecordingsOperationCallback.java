/*
 * Narrows the generic operation callback to the scheduled-recordings fetch result type.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchScheduledRecordingsOperationCallback extends OperationCallback<FetchRecordingsOperationResult>
{

}
