/*
 * Fake watch-list factory that returns timer-delayed operations over canned VOD asset lists
 * instead of making network calls. The combined fetch wraps the factory's two stored lists in a
 * ResultImpl. The separate favorites and rentals fetches read fresh lists from FakeVodAssets when
 * their timer fires, and add and remove complete with a null value. Only the combined fetch
 * receives the configurable delay; the others use the one-second default of the delayed base
 * class.
 */
package ca.evtara.fiberemote.core.watchlist.operation.fake;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.core.watchlist.operation.FetchWatchListsOperationResult;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.impl.CombinedRentedAndFavoritesListsOperations;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

public class FakeWatchListOperationFactory extends SimpleOperationFactory implements WatchListOperationFactory {

    private final SCRATCHTimer.Factory timerFactory;
    /**
     * Captured at construction and handed by reference to each combined-fetch operation; its
     * elements are copied into a result only when that operation's timer fires.
     */
    private List<VodAsset> rentalVodAssets = FakeVodAssets.getRentalsFakeVodAssets();
    private List<VodAsset> favoritesVodAssets = FakeVodAssets.getFavoritesFakeVodAssets();
    /**
     * Applied only in createFetchWatchListsOperation, and only to operations created after a
     * change.
     */
    private int delayBeforeCompletion = 1000;

    public FakeWatchListOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer.Factory timerFactory) {
        // operationQueue and dispatchQueue are fields inherited from SimpleOperationFactory; the
        // timer factory gives each fake operation its own timer.
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timerFactory = timerFactory;
    }

    @Override
    public SCRATCHOperation<FetchWatchListsOperationResult> createFetchWatchListsOperation(SessionConfiguration currentSessionConfiguration) {
        FakeFetchWatchListOperation fakeFetchWatchListOperation = new FakeFetchWatchListOperation(timerFactory, rentalVodAssets, favoritesVodAssets);
        // With delayBeforeCompletion set to 0, the result is dispatched synchronously inside
        // start().
        fakeFetchWatchListOperation.setDelayInMilliseconds(delayBeforeCompletion);

        return fakeFetchWatchListOperation;
    }

    @Override
    public SCRATCHOperation<List<VodAsset>> createFetchVodFavoritesOperation() {
        // true selects the favorites list in FakeFetchVodOperation.simpleExecute; the rentals
        // operation below passes false.
        return new FakeFetchVodFavoritesOperation(timerFactory, true);
    }

    @Override
    public SCRATCHOperation<List<VodAsset>> createFetchVodRentalsOperation() {
        return new FakeFetchVodRentalsOperation(timerFactory, false);
    }

    @Override
    public SCRATCHOperation<Void> createAddVodFavoriteOperation(String assetId) {
        return new FakeAddVodFavoriteOperation(timerFactory);
    }

    @Override
    public SCRATCHOperation<Void> createRemoveVodFavoriteOperation(String assetId) {
        return new FakeRemoveVodFavoriteOperation(timerFactory);
    }

    /**
     * Takes effect for combined fetch operations created after the call; operations already
     * created keep the delay they were given.
     */
    public void setDelayBeforeCompletion(int delayBeforeCompletion) {
        this.delayBeforeCompletion = delayBeforeCompletion;
    }

    private class FakeFetchVodOperation extends FakeDelayedShallowOperation<List<VodAsset>> {

        /**
         * true returns the favorites fake assets and false the rentals fake assets; the two
         * subclasses differ from this class only by type name.
         */
        private final boolean fetchWatchList;

        public FakeFetchVodOperation(SCRATCHTimer.Factory timerFactory, boolean fetchWatchList) {
            super(timerFactory);
            this.fetchWatchList = fetchWatchList;
        }

        @Override
        protected List<VodAsset> simpleExecute() {
            // Reads FakeVodAssets on each execution rather than the factory's rentalVodAssets and
            // favoritesVodAssets fields.
            return fetchWatchList ? FakeVodAssets.getFavoritesFakeVodAssets() : FakeVodAssets.getRentalsFakeVodAssets();
        }
    }

    private class FakeFetchVodFavoritesOperation extends FakeFetchVodOperation {

        public FakeFetchVodFavoritesOperation(SCRATCHTimer.Factory timerFactory, boolean fetchWatchList) {
            super(timerFactory, fetchWatchList);
        }
    }

    private class FakeFetchVodRentalsOperation extends FakeFetchVodOperation {

        public FakeFetchVodRentalsOperation(SCRATCHTimer.Factory timerFactory, boolean fetchWatchList) {
            super(timerFactory, fetchWatchList);
        }
    }

    private class FakeUpdateVodOperation extends FakeDelayedShallowOperation<Void> {

        public FakeUpdateVodOperation(SCRATCHTimer.Factory timerFactory) {
            super(timerFactory);
        }

        @Override
        protected Void simpleExecute() {
            // Adding and removing favorites carry no value, so success is dispatched with null
            // after the delay.
            return null;
        }
    }

    private class FakeAddVodFavoriteOperation extends FakeUpdateVodOperation {

        public FakeAddVodFavoriteOperation(SCRATCHTimer.Factory timerFactory) {
            super(timerFactory);
        }
    }

    private class FakeRemoveVodFavoriteOperation extends FakeUpdateVodOperation {

        public FakeRemoveVodFavoriteOperation(SCRATCHTimer.Factory timerFactory) {
            super(timerFactory);
        }
    }

    private class FakeFetchWatchListOperation extends FakeDelayedShallowOperation<FetchWatchListsOperationResult> {

        private List<VodAsset> rentalVodAssets;
        private List<VodAsset> favoritesVodAssets;

        public FakeFetchWatchListOperation(SCRATCHTimer.Factory timerFactory, List<VodAsset> rentalVodAssets, List<VodAsset> favoritesVodAssets) {
            super(timerFactory);
            this.rentalVodAssets = rentalVodAssets;
            this.favoritesVodAssets = favoritesVodAssets;
        }

        @Override
        protected FetchWatchListsOperationResult simpleExecute() {
            // Reuses the production result type, which copies both lists into its own
            // PendingLists, so later changes to the source lists don't reach this result.
            return new CombinedRentedAndFavoritesListsOperations.ResultImpl(rentalVodAssets, favoritesVodAssets);
        }
    }
}
