/*
 * Finds the VOD asset that follows a given one in its series. Constructing the returned observable
 * starts a chain: fetch the series' assets, sort them by season and episode, find the current
 * asset by id, then fetch full details of the next entry. The observable emits that asset. It
 * emits null when either fetch fails, when the current asset is missing from the list, or when it
 * is the last one, and it emits nothing for a cancelled result. The single operation field always
 * holds whichever stage is running, so cleanup can cancel it.
 */
package ca.evtara.fiberemote.core.playback.service.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodPlatform;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.impl.VodAssetHelper;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public class NextPlayableServiceImpl implements NextPlayableService {

    final ParentalControlService parentalControlService;
    final VodPlatformProvider vodPlatformProvider;

    public NextPlayableServiceImpl(ParentalControlService parentalControlService, VodPlatformProvider vodPlatformProvider) {
        this.parentalControlService = parentalControlService;
        this.vodPlatformProvider = vodPlatformProvider;
    }

    @Override
    public SCRATCHObservable<Playable> findNextPlayable(Playable playable) {
        // Only VOD assets with a non-blank series id get an observable; every other input returns
        // null, so callers must handle null.
        if (playable instanceof VodAsset) {
            VodAsset vodAsset = (VodAsset) playable;
            if (StringUtils.isNotBlank(vodAsset.getSeriesId())) {
                return new FetchNextPlayableForVodAssetObservable(vodAsset);
            }
        }
        return null;
    }

    /**
     * Linear search comparing asset ids; the first match wins. Returns -1 when no id matches.
     * Throws if the given asset's id is null.
     */
    private int findAssetIndexInListById(final VodAsset vodAsset, final List<VodAsset> vodAssets) {
        int currentVodAssetIndexInList = -1;
        for (int i = 0; i < vodAssets.size(); ++i) {
            VodAsset asset = vodAssets.get(i);
            if (vodAsset.getAssetId().equals(asset.getAssetId())) {
                currentVodAssetIndexInList = i;
                break;
            }
        }
        return currentVodAssetIndexInList;
    }

    class FetchNextPlayableForVodAssetObservable extends SCRATCHObservableImpl<Playable> {

        Playable nextPlayable;
        Operation operation;

        public FetchNextPlayableForVodAssetObservable(VodAsset vodAsset) {
            super(true);
            // Fetching begins during construction, before any subscriber is attached.
            fetchNextPlayableForVodAsset(vodAsset);
        }

        private void fetchNextPlayableForVodAsset(VodAsset vodAsset) {
            FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory =
                    EnvironmentFactory.currentServiceFactory.provideFetchVodSeriesOperationFactory();
            FetchVodSeriesOperation newOp = fetchVodSeriesOperationFactory.createNew(vodAsset.getProviderId(), vodAsset.getSeriesId(),
                    vodPlatformProvider.getKey(VodPlatform.DEVICE), null);
            newOp.setCallback(new FetchVodSeriesOperationCallback(vodAsset));
            operation = newOp;
            newOp.start();
        }

        private class FetchVodSeriesOperationCallback implements FetchVodSeriesOperation.Callback {

            private final VodAsset vodAsset;

            public FetchVodSeriesOperationCallback(VodAsset vodAsset) {
                this.vodAsset = vodAsset;
            }

            @Override
            public void didFinish(FetchVodSeriesOperation.Result operationResult) {
                // Cleared because this stage is done, so cleanup does not cancel a finished
                // operation.
                operation = null;

                if (operationResult.hasErrors()) {
                    notifyEvent(null);
                } else if (!operationResult.isCancelled()) {
                    List<VodAsset> vodAssets = operationResult.getSuccessValue().getAssets();
                    // Sorts the result's own list in place, so index lookups follow season and
                    // episode order rather than the server's order.
                    VodAssetHelper.sortInPlaceBySeasonsAndEpisodes(vodAssets);
                    findNextVodAssetInList(vodAssets, vodAsset);
                }
            }
        }

        private void findNextVodAssetInList(List<VodAsset> vodAssets, VodAsset vodAsset) {
            int currentVodAssetIndex = findAssetIndexInListById(vodAsset, vodAssets);
            int nextVodAssetIndex = currentVodAssetIndex + 1;
            // With five assets, a current index of 2 fetches index 3. An index of 4 gives 5, which
            // is not below 5, so null is emitted; -1 also emits null.
            if (currentVodAssetIndex != -1 && nextVodAssetIndex < vodAssets.size()) {
                fetchVodAssetDetail(vodAssets.get(nextVodAssetIndex));
            } else {
                notifyEvent(null);
                operation = null;
            }
        }

        private void fetchVodAssetDetail(VodAsset vodAsset) {
            FetchVodAssetOperation.Factory fetchVodAssetOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodAssetOperationFactory();
            // The sorted list entry is not emitted directly. It is refetched by id with the
            // parental control service, and that fetch's result is what gets emitted.
            FetchVodAssetOperation newOp = fetchVodAssetOperationFactory.createNewForAssetId(vodAsset.getAssetId(), parentalControlService);
            newOp.setCallback(new FetchVodAssetOperationCallback());
            operation = newOp;
            operation.start();
        }

        private class FetchVodAssetOperationCallback implements FetchVodAssetOperation.Callback {

            @Override
            public void didFinish(FetchVodAssetOperation.Result operationResult) {
                // Cleared before notifying, so a subscriber that calls cleanup from its handler
                // finds no operation to cancel.
                operation = null;

                if (operationResult.hasErrors()) {
                    notifyEvent(null);
                } else if (!operationResult.isCancelled()) {
                    nextPlayable = operationResult.getSuccessValue();
                    notifyEvent(nextPlayable);
                }
            }
        }

        @Override
        public void cleanup() {
            // Cleans up the observable first, then cancels whichever stage is still in flight.
            super.cleanup();
            cancelFindNextPlayableOperation();
        }

        private void cancelFindNextPlayableOperation() {
            if (operation != null) {
                // Removes the callback as it cancels, so a late result cannot notify after
                // cleanup.
                operation.removeCallbackAndCancel();
                operation = null;
            }
        }
    }
}
