/*
 * Callback type for channel-list fetch results; it adds nothing to OperationCallback.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchEpgChannelsOperationCallback extends OperationCallback<FetchEpgChannelsOperationResult>
{
}
