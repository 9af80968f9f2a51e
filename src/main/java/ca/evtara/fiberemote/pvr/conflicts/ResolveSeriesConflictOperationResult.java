/*
 * Operation result for a series-conflict resolution, carrying the resulting series recording.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

public class ResolveSeriesConflictOperationResult extends AbstractOperationResult
{
    /**
     * Assigned only inside createSuccess, which also marks the result executed.
     */
    private PvrSeriesRecording seriesRecording;

    public static ResolveSeriesConflictOperationResult createSuccess(PvrSeriesRecording seriesRecording)
    {
        ResolveSeriesConflictOperationResult operationResult = new ResolveSeriesConflictOperationResult();
        operationResult.seriesRecording = seriesRecording;
        operationResult.setExecuted(true);
        return operationResult;
    }
}
