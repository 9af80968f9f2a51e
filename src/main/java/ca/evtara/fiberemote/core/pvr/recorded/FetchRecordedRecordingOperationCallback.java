/*
 * Narrows the generic operation callback to the fetch-recorded-recordings result type.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchRecordedRecordingOperationCallback extends OperationCallback<FetchRecordedRecordingOperationResult>
{
}
