/*
 * Holds the series recordings from a fetch. Both factories end in createWithSeriesRecordingList,
 * which calls initializeAsSuccess before storing the list.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.ArrayList;
import java.util.List;

public class FetchSeriesRecordingsOperationResult extends AbstractOperationResult
{
    private List<PvrSeriesRecording> seriesRecordingList;

    public static FetchSeriesRecordingsOperationResult createWithSeriesRecordingList(List<PvrSeriesRecording> recordingList)
    {
        FetchSeriesRecordingsOperationResult operationResult = new FetchSeriesRecordingsOperationResult();
        operationResult.initializeAsSuccess();
        // Stores the reference as given, so a null argument yields a null list from the getter.
        operationResult.seriesRecordingList = recordingList;
        return operationResult;
    }

    public List<PvrSeriesRecording> getSeriesRecordingList()
    {
        return seriesRecordingList;
    }

    /**
     * Delegates to the main factory, so the empty result is also initialized as success, and its
     * getter returns an empty, non-null list.
     */
    public static FetchSeriesRecordingsOperationResult createSuccessWithEmptyRecordingList()
    {
        return createWithSeriesRecordingList(new ArrayList<PvrSeriesRecording>(0));
    }
}
