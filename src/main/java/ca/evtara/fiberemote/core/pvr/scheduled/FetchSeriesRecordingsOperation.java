/*
 * Declares an operation whose result is a FetchSeriesRecordingsOperationResult and which takes a
 * matching typed callback.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchSeriesRecordingsOperation extends Operation<FetchSeriesRecordingsOperationResult>
{
    void setCallback(FetchSeriesRecordingsOperationCallback callback);
}
