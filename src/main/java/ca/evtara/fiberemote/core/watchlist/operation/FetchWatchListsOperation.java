/*
 * Operation that yields two lists together, rented and favorite assets, each as a PendingList of
 * VodAsset. The result is reported through FetchWatchListsOperationCallback.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;

public interface FetchWatchListsOperation extends Operation<FetchWatchListsOperation.Result>
{
    interface Result extends OperationResult
    {
        PendingList<VodAsset> getRentedAssets();

        PendingList<VodAsset> getFavoritesAssets();
    }

    void setCallback(FetchWatchListsOperationCallback callback);
}
