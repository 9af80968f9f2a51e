/*
 * Builds one watch-list result by chaining two child fetches from a companion factory: rentals
 * first, then favorites, then a single success carrying both lists. Each step runs only when its
 * feature is enabled in the session configuration; otherwise it contributes an empty list. The two
 * child-operation fields hold the child currently in flight so that cancel can forward to it, and
 * the callbacks clear them when a child finishes. Errors from either child become this operation's
 * errors, and a cancelled child cancels this operation.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.operation.FetchWatchListsOperationResult;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Collections;
import java.util.List;

public class CombinedRentedAndFavoritesListsOperations extends SCRATCHShallowOperation<FetchWatchListsOperationResult> {

    private final WatchListOperationFactory companionWatchListOperationFactory;
    private SCRATCHOperation<List<VodAsset>> fetchVodFavoritesOperation;
    private SCRATCHOperation<List<VodAsset>> fetchVodRentalsOperation;
    /**
     * Consulted in start and again in fetchFavorites to decide which child fetches run.
     */
    private SessionConfiguration currentSessionConfiguration;

    public CombinedRentedAndFavoritesListsOperations(WatchListOperationFactory companionWatchListOperationFactory,
                                                     SessionConfiguration currentSessionConfiguration) {
        this.companionWatchListOperationFactory = companionWatchListOperationFactory;
        this.currentSessionConfiguration = currentSessionConfiguration;
    }

    @Override
    public void start() {

        if (currentSessionConfiguration.isFeatureEnabled(Feature.VOD_RENTALS)) {

            fetchVodRentalsOperation = companionWatchListOperationFactory.createFetchVodRentalsOperation();
            fetchVodRentalsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<VodAsset>>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<VodAsset>> operationResult) {

                    if (operationResult.hasErrors()) {

                        CombinedRentedAndFavoritesListsOperations.this.dispatchErrors(operationResult.getErrors());
                    } else if (operationResult.isCancelled()) {

                        // Propagates the child's cancellation to this operation; no favorites
                        // fetch is started.
                        cancel();
                    } else {

                        // Cleared before moving on, so a later cancel() only reaches the favorites
                        // child that is then in flight.
                        fetchVodRentalsOperation = null;
                        // The rentals list is captured by the favorites callback and paired with
                        // the favorites list when that child finishes.
                        fetchFavorites(operationResult.getSuccessValue());
                    }
                }
            });

            fetchVodRentalsOperation.start();
        } else {

            // With rentals disabled, an empty list is used and the chain goes straight to
            // favorites, which may dispatch success synchronously within start().
            fetchFavorites(Collections.<VodAsset>emptyList());
        }
    }

    /**
     * Second step of the chain; rentalsList is already resolved, either from the rentals child or
     * as an empty list. Example: rentals enabled and returning 3 assets, with favorites disabled,
     * gives a result of 3 rented and 0 favorite assets, dispatched without any favorites request.
     */
    private void fetchFavorites(final List<VodAsset> rentalsList) {

        if (currentSessionConfiguration.isFeatureEnabled(Feature.VOD_FAVORITES)) {

            fetchVodFavoritesOperation = companionWatchListOperationFactory.createFetchVodFavoritesOperation();
            fetchVodFavoritesOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<VodAsset>>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<VodAsset>> operationResult) {
                    // Cleared first, whatever the outcome, so cancel() no longer forwards to a
                    // finished child.
                    fetchVodFavoritesOperation = null;

                    if (operationResult.hasErrors()) {

                        CombinedRentedAndFavoritesListsOperations.this.dispatchErrors(operationResult.getErrors());
                    } else if (operationResult.isCancelled()) {

                        CombinedRentedAndFavoritesListsOperations.this.cancel();
                    } else {

                        CombinedRentedAndFavoritesListsOperations.this.dispatchSuccess(
                                createOperationResultWithRentedAndFavoritesAssets(rentalsList, operationResult.getSuccessValue()));
                    }

                }
            });

            fetchVodFavoritesOperation.start();
        } else {

            dispatchSuccess(createOperationResultWithRentedAndFavoritesAssets(rentalsList, Collections.<VodAsset>emptyList()));
        }
    }

    @Override
    public synchronized void cancel() {
        super.cancel();

        // Copied to a local before the null check because the finish callbacks may set these
        // fields to null meanwhile.
        SCRATCHOperation<List<VodAsset>> rentalsOperation = fetchVodRentalsOperation;
        if (rentalsOperation != null) {

            rentalsOperation.cancel();
        }
        SCRATCHOperation<List<VodAsset>> favoritesOperation = fetchVodFavoritesOperation;
        if (favoritesOperation != null) {

            favoritesOperation.cancel();
        }
    }

    private FetchWatchListsOperationResult createOperationResultWithRentedAndFavoritesAssets(List<VodAsset> rentedAssets, List<VodAsset> favoritesAssets) {
        return new ResultImpl(rentedAssets, favoritesAssets);
    }

    /**
     * Result holder used by both the real combined fetch and the fake factory. Each list is a new
     * PendingArrayList filled with the given elements; a null input leaves that list empty, so
     * both getters always return non-null lists.
     */
    public static class ResultImpl implements FetchWatchListsOperationResult {
        private final PendingList<VodAsset> rentedList = new PendingArrayList<VodAsset>(false);
        private final PendingList<VodAsset> favoritesList = new PendingArrayList<VodAsset>(false);

        public ResultImpl(List<VodAsset> rentedAssets, List<VodAsset> favoritesAssets) {
            if (rentedAssets != null) {
                rentedList.addAll(rentedAssets);
            }
            if (favoritesAssets != null) {
                favoritesList.addAll(favoritesAssets);
            }
        }

        @Override
        public PendingList<VodAsset> getRentedAssets() {
            return rentedList;
        }

        @Override
        public PendingList<VodAsset> getFavoritesAssets() {
            return favoritesList;
        }
    }
}
