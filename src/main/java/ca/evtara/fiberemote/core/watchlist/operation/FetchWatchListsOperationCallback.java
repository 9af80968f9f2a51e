/*
 * Callback type bound to the combined watch-list result, so listeners receive both lists in one
 * call.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchWatchListsOperationCallback extends OperationCallback<FetchWatchListsOperation.Result>
{}
