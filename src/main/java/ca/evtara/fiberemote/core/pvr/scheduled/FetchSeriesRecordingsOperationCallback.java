/*
 * Narrows the generic operation callback to the series-recordings fetch result type.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchSeriesRecordingsOperationCallback extends OperationCallback<FetchSeriesRecordingsOperationResult>
{
}
