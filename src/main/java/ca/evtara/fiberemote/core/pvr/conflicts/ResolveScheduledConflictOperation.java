/*
 * Operation that yields a scheduled-conflict resolution result, with a callback typed to that
 * result.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.Operation;

public interface ResolveScheduledConflictOperation extends Operation<ResolveScheduledConflictOperationResult>
{
    void setCallback(ResolveScheduledConflictOperationCallback callback);
}
