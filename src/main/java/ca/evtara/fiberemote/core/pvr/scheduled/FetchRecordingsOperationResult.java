/*
 * Holds the scheduled recordings returned by a fetch. The factory calls initializeAsSuccess before
 * attaching the list.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.List;

public class FetchRecordingsOperationResult extends AbstractOperationResult
{
    private List<PvrScheduledRecording> recordingList;

    public static FetchRecordingsOperationResult createWithRecordingList(List<PvrScheduledRecording> recordingList)
    {
        FetchRecordingsOperationResult operationResult = new FetchRecordingsOperationResult();
        operationResult.initializeAsSuccess();
        // Keeps the caller's list reference as given, including null; no copy is made.
        operationResult.recordingList = recordingList;
        return operationResult;
    }

    public List<PvrScheduledRecording> getRecordingList()
    {
        return recordingList;
    }
}
