package ca.evtara.fiberemote.core.watchlist.impl;

import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

/**
 * Value holder compared by list contents. The service builds a new instance for every change
 * rather than editing one it has already published.
 */
public class WatchListsImpl implements WatchListService.WatchLists
{

    private final PendingList<VodAsset> rentedList;
    private final PendingList<VodAsset> favoritesList;


    /**
     * Both lists start empty. The service publishes this form as its initial state and when it
     * resets after errors.
     */
    public WatchListsImpl()
    {
        this.rentedList = new PendingArrayList<VodAsset>();
        this.favoritesList = new PendingArrayList<VodAsset>();
    }

    /**
     * Create a new WatchList instance.
     *
     * @param rentedAssets rented assets.
     * @param favoritesAssets Favorites assets.
     */
    public WatchListsImpl(PendingList<VodAsset> rentedAssets, PendingList<VodAsset> favoritesAssets)
    {
        // The arguments are copied into new lists, so later changes to them do not show here.
        this.rentedList = new PendingArrayList<VodAsset>();
        this.favoritesList = new PendingArrayList<VodAsset>();
        rentedList.addAll(rentedAssets);
        favoritesList.addAll(favoritesAssets);
    }

    /**
     * Provide the {@link java.util.List} of rented {@link VodAsset}.
     *
     * @return list of rented VodAssets.
     */
    @Override
    public PendingList<VodAsset> getRentedList()
    {
        // Returns the internal list itself, not a copy. The service copies it before making
        // changes.
        return rentedList;
    }

    /**
     * Provide the {@link java.util.List} of {@link VodAsset} marked as Favorites.
     *
     * @return list of favorite VodAssets.
     */
    @Override
    public PendingList<VodAsset> getFavoritesList()
    {
        return favoritesList;
    }


    /**
     * Check if the specified vodAsset is in the vod favorites lists
     *
     * @param assetId vodAsset id to check
     * @return true if the vodAsset id is contained in the favorites list
     */
    @Override
    public boolean isInFavorites(String assetId)
    {
        return isContainedInList(assetId, favoritesList);
    }

    /**
     * Check if the specified vodAsset is in the Rented lists
     *
     * @param assetId vod id to check
     * @return true if the vod id is contained in the rented list
     */
    @Override
    public boolean isRented(String assetId)
    {
        return isContainedInList(assetId, rentedList);
    }

    /**
     * Check if a {@link VodAsset} of the list matches the assetId
     *
     * @param assetId   assetId to match
     * @param assetList The list of vodAsset to check
     * @return true if the assetId is matched in the list
     */
    private boolean isContainedInList(String assetId, PendingList<VodAsset> assetList)
    {
        // Linear scan by id, so an empty list yields false. A null assetId argument matches
        // nothing.
        if (assetList != null)
        {
            for (VodAsset vodAsset : assetList)
            {
                if (vodAsset.getAssetId().equals(assetId))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        WatchListsImpl that = (WatchListsImpl) o;

        // Two instances are equal when both their rented lists and their favorites lists are
        // equal.
        if (rentedList != null ? !rentedList.equals(that.rentedList) : that.rentedList != null)
        {
            return false;
        }
        if (favoritesList != null ? !favoritesList.equals(that.favoritesList) : that.favoritesList != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = rentedList != null ? rentedList.hashCode() : 0;
        // Combines the two list hashes with the usual multiplier of 31. For example, hashes 5 and
        // 7 give 31 * 5 + 7 = 162.
        result = 31 * result + (favoritesList != null ? favoritesList.hashCode() : 0);
        return result;
    }
}
