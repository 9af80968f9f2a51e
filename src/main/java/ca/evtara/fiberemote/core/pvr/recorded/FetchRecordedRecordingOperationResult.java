/*
 * Carries the list of recorded recordings produced by a fetch. The list is set through the static
 * factories and read back through getRecordedProgramList.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.ArrayList;
import java.util.List;

public class FetchRecordedRecordingOperationResult extends AbstractOperationResult
{
    private List<PvrRecordedRecording> recordedProgramList;

    /**
     * Stores the caller's list reference directly, without copying, so later changes to that list
     * show through getRecordedProgramList; a null list is kept as null.
     */
    public static FetchRecordedRecordingOperationResult createWithRecordedRecordingList(List<PvrRecordedRecording> recordedProgramList)
    {
        FetchRecordedRecordingOperationResult operationResult = new FetchRecordedRecordingOperationResult();
        operationResult.recordedProgramList = recordedProgramList;
        return operationResult;
    }

    /**
     * Passes a new list of capacity 0, so callers get an empty, non-null list to iterate.
     */
    public static FetchRecordedRecordingOperationResult createSuccessWithEmptyRecordedRecordingList()
    {
        return createWithRecordedRecordingList(new ArrayList<PvrRecordedRecording>(0));
    }

    public List<PvrRecordedRecording> getRecordedProgramList()
    {
        return recordedProgramList;
    }
}
