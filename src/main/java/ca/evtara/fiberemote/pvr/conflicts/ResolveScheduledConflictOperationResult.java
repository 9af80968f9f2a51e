/*
 * Operation result for a scheduled-conflict resolution, carrying the recordings the resolution
 * updated.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

import java.util.List;

public class ResolveScheduledConflictOperationResult extends AbstractOperationResult
{
    /**
     * Assigned only inside createSuccess.
     */
    private List<BaseSinglePvrItem> updatedRecordings;

    public static ResolveScheduledConflictOperationResult createSuccess(List<BaseSinglePvrItem> updatedRecordings)
    {
        ResolveScheduledConflictOperationResult operationResult = new ResolveScheduledConflictOperationResult();
        operationResult.updatedRecordings = updatedRecordings;
        // Marked executed before it is returned, so every result from this factory reports an
        // executed operation.
        operationResult.setExecuted(true);
        return operationResult;
    }
}
