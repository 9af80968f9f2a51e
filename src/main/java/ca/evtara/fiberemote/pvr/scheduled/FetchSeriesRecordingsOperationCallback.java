/*
 * Callback type that receives the result of a series-recordings fetch.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchSeriesRecordingsOperationCallback extends OperationCallback<FetchSeriesRecordingsOperationResult>
{
}
