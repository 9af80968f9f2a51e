/*
 * Declares the watch-list service: a state-wrapped observable of the rented and favorites lists, a
 * per-asset observable of watch-list info, direct rented and favorite checks, add and remove calls
 * reported through UpdateListener, data invalidation and a refresh task.
 */
package ca.evtara.fiberemote.core.watchlist;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Serializable;
import java.util.List;

public interface WatchListService extends SessionConfigurationAware, Serializable
{
    /**
     * Callback for addToWatchList and removeFromWatchList, receiving either a success or the list
     * of operation errors.
     */
    public interface UpdateListener
    {
        void onUpdateSuccess();

        void onUpdateError(List<SCRATCHOperationError> error);
    }

    /**
     * Snapshot of the rented and favorites lists, with lookups by asset id string.
     */
    interface WatchLists extends Serializable
    {
        PendingList<VodAsset> getRentedList();

        PendingList<VodAsset> getFavoritesList();

        boolean isInFavorites(String assetId);

        boolean isRented(String assetId);
    }

    void invalidateData();

    SCRATCHObservable<SCRATCHObservableStateData<WatchLists>> watchLists();

    SCRATCHObservable<SCRATCHObservableStateData<VodAssetWatchListInfo>> vodAssetWatchListInfo(String vodAssetId);

    boolean isAssetRented(VodAsset asset);

    boolean isAssetInWatchList(VodAsset asset);

    void addToWatchList(VodAsset asset, UpdateListener listener);

    void removeFromWatchList(VodAsset asset, UpdateListener listener);

    ScheduledTask getRefreshScheduledTask();
}
