/*
 * Callback type for a ResolveSeriesConflictOperationResult; adds nothing.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface ResolveSeriesConflictOperationCallback extends OperationCallback<ResolveSeriesConflictOperationResult>
{
}
