package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.operation.OperationCallback;

/**
 * Interface that describe the callback for an operation that fetchs the
 * recorded recordings
 */
public interface FetchRecordedRecordingOperationCallback extends OperationCallback<FetchRecordedRecordingOperationResult>
{
}
