/*
 * Holds the list of recorded recordings returned by a fetch; the two static factories set the
 * list.
 */
package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Model that holds the result of a {@link FetchRecordedRecordingOperation}
 */
public class FetchRecordedRecordingOperationResult extends AbstractOperationResult
{
    private List<PvrRecordedRecording> recordedProgramList;

    public static FetchRecordedRecordingOperationResult createWithRecordedRecordingList(List<PvrRecordedRecording> recordedProgramList)
    {
        FetchRecordedRecordingOperationResult operationResult = new FetchRecordedRecordingOperationResult();
        // Stores the caller's list reference as given, so later changes to that list show through
        // getRecordedProgramList, and a null argument is stored as null.
        operationResult.recordedProgramList = recordedProgramList;
        return operationResult;
    }

    public static FetchRecordedRecordingOperationResult createSuccessWithEmptyRecordedRecordingList()
    {
        // Capacity zero gives an empty but still mutable list, so callers get an empty list rather
        // than null.
        return createWithRecordedRecordingList(new ArrayList<PvrRecordedRecording>(0));
    }

    public List<PvrRecordedRecording> getRecordedProgramList()
    {
        return recordedProgramList;
    }
}
