/*
 * Success result of a fetch, carrying the list of scheduled recordings set by its factory method.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.List;

public class FetchRecordingsOperationResult extends AbstractOperationResult
{
    
    private List<PvrScheduledRecording> recordingList;
    
    public static FetchRecordingsOperationResult createWithRecordingList(List<PvrScheduledRecording> recordingList)
    {
        FetchRecordingsOperationResult operationResult = new FetchRecordingsOperationResult();
        operationResult.initializeAsSuccess();
        // The list is kept by reference, not copied. A null list is accepted and getRecordingList
        // then returns null.
        operationResult.recordingList = recordingList;
        return operationResult;
    }
    
    public List<PvrScheduledRecording> getRecordingList()
    {
        return recordingList;
    }
}
