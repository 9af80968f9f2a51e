/*
 * Watch lists with no content: both lists are PendingArrayList instances created with false and
 * never filled here, and each lookup answers false for any asset id.
 */
package ca.evtara.fiberemote.core.watchlist.impl;

import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class InErrorWatchListImpl implements WatchListService.WatchLists
{
    /**
     * The fields are final and created once, so getRentedList and getFavoritesList return the same
     * instances on every call.
     */
    private final PendingList<VodAsset> rentedList = new PendingArrayList<VodAsset>(false);
    private final PendingList<VodAsset> vodAssets = new PendingArrayList<VodAsset>(false);

    public InErrorWatchListImpl(List<SCRATCHOperationError> error)
    {

    }

    @Override
    public PendingList<VodAsset> getRentedList()
    {
        return rentedList;
    }

    @Override
    public PendingList<VodAsset> getFavoritesList()
    {
        return vodAssets;
    }

    @Override
    public boolean isInFavorites(String assetId)
    {
        return false;
    }

    @Override
    public boolean isRented(String assetId)
    {
        return false;
    }
}
