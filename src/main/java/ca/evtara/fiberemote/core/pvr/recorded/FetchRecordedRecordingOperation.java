/*
 * Declares an operation whose result is a FetchRecordedRecordingOperationResult and which takes a
 * matching typed callback.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchRecordedRecordingOperation extends Operation<FetchRecordedRecordingOperationResult>
{
    void setCallback(FetchRecordedRecordingOperationCallback callback);
}
