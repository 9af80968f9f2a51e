/*
 * Declares an operation whose result is a FetchRecordedRecordingOperationResult, with a callback
 * of the matching type.
 */
package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

/**
 * Fetch recorded recordings
 */
public interface FetchRecordedRecordingOperation extends Operation<FetchRecordedRecordingOperationResult>
{
    void setCallback(FetchRecordedRecordingOperationCallback callback);
}
