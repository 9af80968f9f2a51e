/*
 * Callback type for schedule-item fetch results; it adds nothing to OperationCallback.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchEpgScheduleItemsOperationCallback extends OperationCallback<FetchEpgScheduleItemsOperationResult>
{
}
