/*
 * Operation that yields a series-conflict resolution result, with a callback typed to that result.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.Operation;

public interface ResolveSeriesConflictOperation extends Operation<ResolveSeriesConflictOperationResult>
{
    void setCallback(ResolveSeriesConflictOperationCallback callback);
}
