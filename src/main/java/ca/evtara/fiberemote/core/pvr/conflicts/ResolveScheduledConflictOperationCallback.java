/*
 * Binds the generic operation callback to the scheduled-conflict resolution result type.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface ResolveScheduledConflictOperationCallback extends OperationCallback<ResolveScheduledConflictOperationResult>
{
    
}
