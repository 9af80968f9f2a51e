package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * This operation is going to give either the Favorites assets, Rentals assets or combined assets
 * depending on the SessionConfiguration
 */
public interface WatchListOperationFactory {

    /**
     * Returns both lists in one result. An implementation may use the session configuration to
     * skip a list whose feature is turned off.
     */
    SCRATCHOperation<FetchWatchListsOperationResult> createFetchWatchListsOperation(SessionConfiguration currentSessionConfiguration);

    SCRATCHOperation<List<VodAsset>> createFetchVodFavoritesOperation();

    SCRATCHOperation<List<VodAsset>> createFetchVodRentalsOperation();

    SCRATCHOperation<Void> createAddVodFavoriteOperation(String assetId);

    SCRATCHOperation<Void> createRemoveVodFavoriteOperation(String assetId);
}
