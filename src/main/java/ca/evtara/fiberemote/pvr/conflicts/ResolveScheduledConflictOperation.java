/*
 * Operation producing a ResolveScheduledConflictOperationResult, delivered through the callback
 * set here.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.Operation;

public interface ResolveScheduledConflictOperation extends Operation<ResolveScheduledConflictOperationResult>
{
    public void setCallback(ResolveScheduledConflictOperationCallback callback);
}
