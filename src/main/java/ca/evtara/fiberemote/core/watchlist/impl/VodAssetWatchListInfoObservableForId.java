/*
 * Cold observable of one VOD asset's watch-list info, derived from the service's watchLists
 * stream: when connected it subscribes to that stream and converts each state event for the stored
 * asset id.
 */
package ca.evtara.fiberemote.core.watchlist.impl;

import ca.evtara.fiberemote.core.watchlist.VodAssetWatchListInfo;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodAssetWatchListInfoObservableForId extends SCRATCHColdObservable<SCRATCHObservableStateData<VodAssetWatchListInfo>>
{
    private final WatchListService watchListService;
    private final String vodAssetId;

    public VodAssetWatchListInfoObservableForId(WatchListService watchListService, String vodAssetId)
    {
        Validate.notNull(watchListService);

        this.watchListService = watchListService;
        this.vodAssetId = vodAssetId;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The callback is registered with the subscriptionManager given to connect, which ties the
        // upstream subscription to it.
        watchListService.watchLists().subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<WatchListService.WatchLists>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHObservableStateData<WatchListService.WatchLists> eventData)
            {
                // A new WatchListToVodAssetWatchListInfoAdapter for vodAssetId converts each
                // event, and the result goes through notifyEventIfChanged rather than a plain
                // notify.
                VodAssetWatchListInfoObservableForId.this.notifyEventIfChanged(new WatchListToVodAssetWatchListInfoAdapter(vodAssetId).apply(eventData));
            }
        });
    }
}
