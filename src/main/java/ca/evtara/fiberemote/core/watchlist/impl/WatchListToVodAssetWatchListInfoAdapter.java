/*
 * Turns each successful WatchLists value into a VodAssetWatchListInfo for one asset id, so a
 * subscriber sees only whether that asset is rented and in favorites. Only the success case is
 * overridden here.
 */
package ca.evtara.fiberemote.core.watchlist.impl;

import ca.evtara.fiberemote.core.event.FunctionObservableState;
import ca.evtara.fiberemote.core.watchlist.VodAssetWatchListInfo;
import ca.evtara.fiberemote.core.watchlist.VodAssetWatchListInfoImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

public class WatchListToVodAssetWatchListInfoAdapter extends FunctionObservableState<WatchListService.WatchLists, VodAssetWatchListInfo>
{
    private String vodAssetId;

    public WatchListToVodAssetWatchListInfoAdapter(String vodAssetId)
    {
        this.vodAssetId = vodAssetId;
    }

    @Override
    protected SCRATCHObservableStateData<VodAssetWatchListInfo> applyForSuccess(WatchListService.WatchLists data)
    {
        // Both flags are recomputed on every new WatchLists value by scanning each list for the
        // asset id.
        VodAssetWatchListInfoImpl vodAssetWatchListInfo = new VodAssetWatchListInfoImpl();
        vodAssetWatchListInfo.setIsRented(data.isRented(vodAssetId));
        vodAssetWatchListInfo.setIsInFavorites(data.isInFavorites(vodAssetId));
        return SCRATCHObservableStateData.createSuccess(vodAssetWatchListInfo);
    }

}
