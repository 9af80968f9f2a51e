/*
 * Result of a watch-list fetch: the rented and the favorite VOD assets, each exposed as a
 * PendingList.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;

public interface FetchWatchListsOperationResult {

    PendingList<VodAsset> getRentedAssets();
    PendingList<VodAsset> getFavoritesAssets();
}
