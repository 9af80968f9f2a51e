/*
 * Result of resolving a scheduled conflict; only the createSuccess factory fills it.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.util.List;

public class ResolveScheduledConflictOperationResult extends AbstractOperationResult
{
    private List<BaseSinglePvrItem> updatedRecordings;
    
    public static ResolveScheduledConflictOperationResult createSuccess(List<BaseSinglePvrItem> removedRecordings)
    {
        ResolveScheduledConflictOperationResult operationResult = new ResolveScheduledConflictOperationResult();
        // The argument named removedRecordings is stored as updatedRecordings by reference, and
        // the result is then flagged as executed.
        operationResult.updatedRecordings = removedRecordings;
        operationResult.setExecuted(true);
        return operationResult;
    }
}
