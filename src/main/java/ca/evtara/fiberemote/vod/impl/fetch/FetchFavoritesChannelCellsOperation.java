/*
 * Builds live-channel cells for the user's favourite channels. It listens to channel-list updates
 * from the filtered EPG channel service and ignores any update whose list is null or still
 * pending. The first complete list is turned into cells for channels that are both favourites and
 * kept by the network-state availability filter, in channel-list order. That list is dispatched as
 * the single result, and then the subscription is cancelled. Both the run and dispatch queues are
 * the shared SynchronousQueue instance.
 */
package ca.evtara.fiberemote.vod.impl.fetch;

import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.LiveChannelCellImpl;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;
import ca.evtara.fiberemote.vod.impl.ChannelNetworkStateAvailabilityFilter;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class FetchFavoritesChannelCellsOperation extends AbstractOperation<FetchObjectListOperation.Result<Cell>> implements FetchObjectListOperation<Cell>
{
    private final FilteredEpgChannelService         filteredEpgChannelService;
    private final FavoriteChannelCollection         favoriteChannelCollection;
    private final ChannelNetworkStateAvailabilityFilter channelNetworkStateAvailabilityFilter;

    public FetchFavoritesChannelCellsOperation(FilteredEpgChannelService filteredEpgChannelService, FavoriteChannelCollection favoriteChannelCollection,
            ChannelNetworkStateAvailabilityFilter channelNetworkStateAvailabilityFilter)
    {
        // Both queues are fixed to SynchronousQueue.getInstance(), so callers cannot choose where
        // this operation runs or dispatches.
        super(SynchronousQueue.getInstance(), SynchronousQueue.getInstance());
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.favoriteChannelCollection = favoriteChannelCollection;
        this.channelNetworkStateAvailabilityFilter = channelNetworkStateAvailabilityFilter;
    }

    @Override
    protected void internalRun()
    {
        filteredEpgChannelService.onChannelListUpdated().subscribe(new SCRATCHObservable.Callback<FetchEpgChannelsOperationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgChannelsOperationResult operationResult)
            {
                PendingList<EpgChannel> allChannels = operationResult.getAllChannels();
                // A null or pending list leaves the subscription active, so the operation waits
                // for a later update before producing a result.
                if (allChannels != null && !allChannels.isPending())
                {
                    List<Cell> cells = new ArrayList<Cell>();
                    for (EpgChannel channel : allChannels)
                    {
                        // The favourites filter is fetched from the collection for each channel. A
                        // channel must pass it and also isFavoriteChannelFilteredIn to get a cell.
                        boolean isFavorite = favoriteChannelCollection.getFavoritesFilter().passesFilter(channel);
                        if (isFavorite && channelNetworkStateAvailabilityFilter.isFavoriteChannelFilteredIn(channel))
                        {
                            // The cell's route is the channel showcard route built from the
                            // channel id. The remaining fields are copied from the channel.
                            cells.add(new LiveChannelCellImpl(channel.getName(), RouteUtil.createChannelShowcardRoute(channel.getId()), channel.getArtworks(), channel.isPlayable(), channel.getCallSign(), channel.getDisplayNumber()));
                        }
                    }
                    FetchObjectListOperation.Result<Cell> result = new FetchObjectListOperation.Result<Cell>();
                    result.initializeWithResultValue(cells);
                    dispatchResult(result);
                    // Cancelling after the first dispatch means later channel-list changes do not
                    // produce a second result.
                    subscriptionToken.cancel();
                }
            }
        }, dispatchQueue);
    }

    @Override
    protected FetchObjectListOperation.Result createEmptyOperationResult()
    {
        return new FetchObjectListOperation.Result<Cell>();
    }

    /**
     * Only delegates to the superclass. The override narrows the accepted type to
     * FetchObjectListOperation.Callback.
     */
    @Override
    public void setCallback(FetchObjectListOperation.Callback callback)
    {
        super.setCallback(callback);
    }
}
