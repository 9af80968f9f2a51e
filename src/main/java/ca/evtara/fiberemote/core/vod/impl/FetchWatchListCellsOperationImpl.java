/*
 * Asynchronous operation that turns the user's watch lists into UI cells. It subscribes to the
 * watch list service, and on the first successful state it filters the rented and favorite assets
 * and hands them to the cell decorator. It then dispatches the resulting cells, or an empty list
 * when neither list is included. A failed state dispatches that state's errors instead. The
 * include flags select which lists contribute.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.ArrayList;
import java.util.List;

public class FetchWatchListCellsOperationImpl extends SCRATCHBaseOperation<List<Cell>> {
    private final CellDecorator<VodAsset> cellDecorator;
    private final Filter<VodAsset> filter;
    private final WatchListService watchListService;
    private final boolean includeRentals;
    private final boolean includeFavorites;
    private SCRATCHSubscriptionManager subscriptionManager;
    private final boolean splitRentalsAndFavorites;

    public FetchWatchListCellsOperationImpl(CellDecorator<VodAsset> cellDecorator, WatchListService watchListService,
                                            Filter<VodAsset> filter, boolean includeRentals, boolean includeFavorites,
                                            boolean splitRentalsAndFavorites) {
        // Both queues are the synchronous queue.
        super(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance());
        this.cellDecorator = cellDecorator;
        this.filter = filter;
        this.watchListService = watchListService;
        this.includeRentals = includeRentals;
        this.includeFavorites = includeFavorites;
        this.splitRentalsAndFavorites = splitRentalsAndFavorites;
        this.subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public synchronized void cancel() {
        subscriptionManager.cancel();
    }

    @Override
    protected void internalRun() {
        watchListService.watchLists().subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<WatchListService.WatchLists>>(subscriptionManager) {
            @Override
            public void onEvent(SCRATCHObservableStateData<WatchListService.WatchLists> eventData) {
                if (eventData.isSuccess()) {
                    // Listening stops at the first success, so later watch list changes cannot
                    // dispatch a second result for this operation.
                    cancel();
                    final PendingList<VodAsset> favoritesList = eventData.getData().getFavoritesList();
                    final PendingList<VodAsset> rentedList = eventData.getData().getRentedList();

                    // With both lists, rentals are decorated first and favorites only inside that
                    // callback; the result keeps rentals before favorites. For example, rented [A,
                    // B] where the filter keeps only A, plus favorites [C], yields the cells for A
                    // then C.
                    if (includeRentals && includeFavorites) {
                        final FilteredList<VodAsset> assetList = new FilteredList<VodAsset>();
                        // The same filter applies to both lists.
                        assetList.addAllFiltered(rentedList, filter);

                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(final List<Cell> rentedCells) {
                                final FilteredList<VodAsset> favoritesAssetList = new FilteredList<VodAsset>();
                                favoritesAssetList.addAllFiltered(favoritesList, filter);

                                cellDecorator.createCellsFromList(favoritesAssetList, new CellDecorator.CellCreatedCallback() {
                                    @Override
                                    public void onCellsCreated(List<Cell> favoriteCells) {
                                        ArrayList<Cell> combinedCells = new ArrayList<Cell>();
                                        combinedCells.addAll(rentedCells);
                                        combinedCells.addAll(favoriteCells);
                                        dispatchSuccess(combinedCells);
                                    }
                                });
                            }
                        });
                    } else if (includeFavorites) {
                        final FilteredList<VodAsset> assetList = new FilteredList<VodAsset>();
                        assetList.addAllFiltered(favoritesList, filter);
                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(List<Cell> cells) {
                                dispatchSuccess(cells);
                            }
                        });
                    } else if (includeRentals) {
                        final FilteredList<VodAsset> assetList = new FilteredList<VodAsset>();
                        assetList.addAllFiltered(rentedList, filter);
                        cellDecorator.createCellsFromList(assetList, new CellDecorator.CellCreatedCallback() {
                            @Override
                            public void onCellsCreated(List<Cell> cells) {
                                dispatchSuccess(cells);
                            }
                        });
                    } else {
                        // Neither list requested: succeed with an empty list rather than an error.
                        List<Cell> result = new ArrayList<Cell>();
                        dispatchSuccess(result);
                    }
                } else {
                    // Any state that is not success is dispatched as a failure carrying its
                    // errors.
                    dispatchOperationResultWithErrors(eventData.getErrors());
                }
            }
        });
    }
}
