/*
 * Fetches series recordings and delivers a FetchSeriesRecordingsOperationResult to the callback
 * given through setCallback.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchSeriesRecordingsOperation extends Operation<FetchSeriesRecordingsOperationResult>
{
    void setCallback(FetchSeriesRecordingsOperationCallback callback);
}
