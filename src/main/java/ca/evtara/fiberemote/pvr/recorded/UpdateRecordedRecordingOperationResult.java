/*
 * Holds the recorded recording sent back after an update; createWithRecordedProgram is the only
 * code in this class that sets it, so a result built any other way returns null from
 * getRecordedRecording.
 */
package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

/**
 * Model that holds the result of a {@link UpdateRecordedRecordingOperation}
 */
public class UpdateRecordedRecordingOperationResult extends AbstractOperationResult
{
    private PvrRecordedRecording recordedRecording;

    public static UpdateRecordedRecordingOperationResult createWithRecordedProgram(
            PvrRecordedRecording recordedRecording)
    {
        UpdateRecordedRecordingOperationResult operationResult = new UpdateRecordedRecordingOperationResult();
        operationResult.recordedRecording = recordedRecording;
        return operationResult;
    }

    public PvrRecordedRecording getRecordedRecording()
    {
        return recordedRecording;
    }
}
