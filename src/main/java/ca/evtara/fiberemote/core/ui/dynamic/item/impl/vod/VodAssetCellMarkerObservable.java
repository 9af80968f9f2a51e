/*
 * Chooses the marker for a VOD asset cell from the asset's fixed "new" flag and its watch-list
 * info stream. Each watch-list event is mapped in priority order: pending gives NONE, rented gives
 * RENTAL, then NEW if the asset is new, else NONE. An error in the watch-list info skips the
 * rental check, so a new asset still shows NEW.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.watchlist.VodAssetWatchListInfo;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodAssetCellMarkerObservable extends SCRATCHColdObservable<CellMarker>
{
    /**
     * Fixed at construction, so only the watch-list stream can change the marker afterwards.
     */
    private final boolean isNew;
    private final SCRATCHObservable<SCRATCHObservableStateData<VodAssetWatchListInfo>> vodAssetWatchListInfo;

    public VodAssetCellMarkerObservable(boolean isNew, SCRATCHObservable<SCRATCHObservableStateData<VodAssetWatchListInfo>> vodAssetWatchListInfo)
    {
        this.isNew = isNew;
        this.vodAssetWatchListInfo = vodAssetWatchListInfo;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager)
    {
        vodAssetWatchListInfo.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<VodAssetWatchListInfo>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHObservableStateData<VodAssetWatchListInfo> eventData)
            {
                // While watch-list info is pending, even a new asset shows no marker, and NEW
                // appears only once the info has settled.
                if (eventData.isPending())
                {
                    notifyEventIfChanged(CellMarker.NONE);
                }
                else if (eventData.isSuccess() && eventData.getData().isRented())
                {
                    // RENTAL beats NEW. A rented asset that is also new shows RENTAL.
                    notifyEventIfChanged(CellMarker.RENTAL);
                }
                else if (isNew)
                {
                    notifyEventIfChanged(CellMarker.NEW);
                }
                else
                {
                    notifyEventIfChanged(CellMarker.NONE);
                }
            }
        });
    }
}
