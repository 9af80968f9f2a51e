/*
 * Result of updating a recorded recording, holding the recording handed to
 * createWithRecordedProgram.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class UpdateRecordedRecordingOperationResult extends AbstractOperationResult
{
    private PvrRecordedRecording recordedRecording;

    /**
     * Keeps the given reference as is, with no copy and no null check.
     */
    public static UpdateRecordedRecordingOperationResult createWithRecordedProgram(PvrRecordedRecording recordedRecording)
    {
        UpdateRecordedRecordingOperationResult operationResult = new UpdateRecordedRecordingOperationResult();
        operationResult.recordedRecording = recordedRecording;
        return operationResult;
    }
}
