/*
 * Success result carrying the fetched series recordings; both factory methods mark the result as
 * successful before attaching the list.
 */
package ca.evtara.fiberemote.pvr.scheduled;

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
        // The list is kept by reference, so the caller's list and this result share any later
        // changes.
        operationResult.seriesRecordingList = recordingList;
        return operationResult;
    }

    public List<PvrSeriesRecording> getSeriesRecordingList()
    {
        return seriesRecordingList;
    }

    public static FetchSeriesRecordingsOperationResult createSuccessWithEmptyRecordingList()
    {
        // Supplies a new empty, mutable ArrayList instead of null, so callers can iterate over the
        // result without a null check.
        return createWithSeriesRecordingList(new ArrayList<PvrSeriesRecording>(0));
    }
}
