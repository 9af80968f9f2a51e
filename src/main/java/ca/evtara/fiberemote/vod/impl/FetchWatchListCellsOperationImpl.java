/*
 * Builds the watch-list cells of a VOD screen from the rented and favourite assets of a
 * WatchListService. internalRun subscribes to the service's update event, waits for a non-pending
 * snapshot, unsubscribes, filters the selected lists and turns them into cells through the
 * CellDecorator, then dispatches exactly one result. With both lists included, rentals are
 * decorated first and favourites second, and the two are joined with an optional separator cell.
 * cancel only removes the pending subscription.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellText;
import ca.evtara.fiberemote.ui.dynamic.SeparatorCell;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class FetchWatchListCellsOperationImpl extends AbstractOperation<FetchObjectListOperation.Result<Cell>> implements FetchObjectListOperation<Cell> {

    /**
     * Kept so cancel can stop waiting for the watch lists; it is set when internalRun subscribes.
     */
    private SCRATCHObservable.Token subscriptionToken;
    private final CellDecorator<VodAsset> cellDecorator;
    private final Filter<VodAsset> filter;
    private final WatchListService watchListService;
    private boolean includeRentals;
    private boolean includeFavorites;
    private boolean splitRentalsAndFavorites;

    /**
     * @param cellDecorator {@link CellDecorator} used to create {@link Cell} from a {@link VodAsset}
     * @param watchListService {@link WatchListService} providing the watch lists
     * @param filter {@link Filter} used by the {@link FetchWatchListCellsOperationImpl} when Filtering the watch list items
     * @param includeRentals boolean value to indicate whether the rentals should be added to the list
     * @param includeFavorites boolean value to indicate whether the favourites should be added to the list
     * @param splitRentalsAndFavorites boolean to indicate if Rental / Favorites should be separated or not
     */
    public FetchWatchListCellsOperationImpl(CellDecorator<VodAsset> cellDecorator,
                                            WatchListService watchListService,
                                            Filter<VodAsset> filter,
                                            boolean includeRentals,
                                            boolean includeFavorites,
                                            boolean splitRentalsAndFavorites) {
        super(SynchronousQueue.getInstance(), SynchronousQueue.getInstance());
        this.cellDecorator = cellDecorator;
        this.filter = filter;
        this.watchListService = watchListService;
        this.includeRentals = includeRentals;
        this.includeFavorites = includeFavorites;
        this.splitRentalsAndFavorites = splitRentalsAndFavorites;
    }

    /**
     * Only removes the watch-list subscription if one exists; decorator callbacks already running
     * are not stopped here.
     */
    @Override
    public synchronized void cancel() {
        if (subscriptionToken != null) {
            subscriptionToken.unsubscribe();
        }
    }

    @Override
    protected Result createEmptyOperationResult() {
        return new Result<Cell>();
    }

    @Override
    protected void internalRun() {
        // The event can deliver pending snapshots first; the operation ignores them and acts on
        // the first complete one.
        subscriptionToken = watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists eventData) {
                if (!eventData.isPending()) {
                    // Unsubscribing right away ensures later watch-list updates do not dispatch a
                    // second result.
                    subscriptionToken.unsubscribe();
                    final PendingList<VodAsset> favoritesList = eventData.getFavoritesList();
                    final PendingList<VodAsset> rentedList = eventData.getRentedList();
                    // The favourites decoration is nested inside the rentals callback, so rented
                    // cells always come before favourite cells in the combined list.
                    if (includeRentals && includeFavorites) {
                        final FilteredList<VodAsset> assetList = new FilteredList<>();
                        assetList.addAllFiltered(rentedList, filter);
                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(final List<Cell> rentedCells) {
                                FilteredList<VodAsset> favoritesAssetList = new FilteredList<>();
                                favoritesAssetList.addAllFiltered(favoritesList, filter);
                                cellDecorator.createCellsFromList(favoritesAssetList, new CellDecorator.CellCreatedCallback() {
                                    @Override
                                    public void onCellsCreated(List<Cell> cells) {
                                        Result result = new Result<>();
                                        ArrayList<Cell> combinedCells = new ArrayList<>();
                                        combinedCells.addAll(rentedCells);
                                        // A separator is added only when both groups are non-empty
                                        // and splitting is on; for example 2 rentals and 3
                                        // favourites give 6 cells with the separator at index 2,
                                        // while 0 rentals and 3 favourites give just the 3
                                        // favourites.
                                        if (combinedCells.size() > 0 && cells.size() > 0 && splitRentalsAndFavorites) {
                                            combinedCells.add(new SeparatorCellImpl());
                                        }
                                        combinedCells.addAll(cells);
                                        result.initializeWithResultValue(combinedCells);
                                        dispatchResult(result);
                                    }
                                });
                            }
                        });
                    } else if (includeFavorites) {
                        FilteredList<VodAsset> assetList = new FilteredList<>();
                        assetList.addAllFiltered(favoritesList, filter);
                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(List<Cell> cells) {
                                Result result = new Result<>();
                                result.initializeWithResultValue(cells);
                                dispatchResult(result);
                            }
                        });
                    } else if (includeRentals) {
                        FilteredList<VodAsset> assetList = new FilteredList<>();
                        assetList.addAllFiltered(rentedList, filter);
                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(List<Cell> cells) {
                                Result result = new Result<>();
                                result.initializeWithResultValue(cells);
                                dispatchResult(result);
                            }
                        });
                    } else {
                        // With neither list included, an empty list is dispatched at once without
                        // calling the decorator.
                        Result result = new Result<>();
                        result.initializeWithResultValue(new FilteredList<Cell>());
                        dispatchResult(result);
                    }
                }
            }
        });
    }

    @Override
    public void setCallback(FetchObjectListOperation.Callback callback) {
        super.setCallback(callback);
    }

    /**
     * Placeholder cell that only marks the boundary between rentals and favourites; every text and
     * artwork getter returns null, and both artwork flags return false.
     */
    private class SeparatorCellImpl implements SeparatorCell {

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public CellText getTitleText() {
            return null;
        }

        @Override
        public String getTargetRoute() {
            return null;
        }

        @Override
        public String getArtworkUrlForSize(int dpiWidth, int dpiHeight) {
            return null;
        }

        @Override
        public boolean showGrayscaleArtwork() {
            return false;
        }

        @Override
        public boolean isPrimaryArtworkLoaded() {
            return false;
        }
    }
}
