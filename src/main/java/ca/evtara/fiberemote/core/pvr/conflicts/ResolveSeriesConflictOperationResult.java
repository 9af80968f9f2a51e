/*
 * Result of resolving a series conflict; createSuccess stores the given series recording and flags
 * the result as executed.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

public class ResolveSeriesConflictOperationResult extends AbstractOperationResult
{
    private PvrSeriesRecording seriesRecording;

    public static ResolveSeriesConflictOperationResult createSuccess(PvrSeriesRecording seriesRecording)
    {
        ResolveSeriesConflictOperationResult operationResult = new ResolveSeriesConflictOperationResult();
        operationResult.seriesRecording = seriesRecording;
        // The executed flag comes from AbstractOperationResult, so every result made here is
        // marked executed.
        operationResult.setExecuted(true);
        return operationResult;
    }
}
