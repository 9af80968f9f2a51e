/*
 * Serializable read-only view of whether a VOD asset is favorited and rented.
 */
package ca.evtara.fiberemote.core.watchlist;

import java.io.Serializable;

public interface VodAssetWatchListInfo extends Serializable
{
    boolean isInFavorites();

    boolean isRented();
}
