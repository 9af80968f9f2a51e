/*
 * Callback type for a ResolveScheduledConflictOperationResult; it adds nothing to
 * OperationCallback.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface ResolveScheduledConflictOperationCallback extends OperationCallback<ResolveScheduledConflictOperationResult>
{
}
