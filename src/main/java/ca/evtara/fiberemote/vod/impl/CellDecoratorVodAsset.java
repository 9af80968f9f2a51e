/*
 * Turns VOD assets into program cells that show provider artwork, playability and a new or rental
 * marker. Building the cells needs the current watch lists and provider collection.
 * createCellsFromList therefore waits for one event from each service through a parallel execution
 * list keyed by the service objects, stores both results in fields, and only then calls createCell
 * for every asset in input order. An empty input skips all waiting and returns an empty list at
 * once.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.AssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.ProgramCellFactory;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CellDecoratorVodAsset implements CellDecorator<VodAsset>
{
    /**
     * Written by the completion listener on each call and read by createCell; both fields must be
     * filled before any cell is built.
     */
    private VodProviderCollection vodProviders;
    private WatchListService.WatchLists watchLists;
    private final VodProvidersService vodProvidersService;
    private final WatchListService watchListService;

    public CellDecoratorVodAsset(VodProvidersService vodProvidersService, WatchListService watchListService)
    {
        Validate.notNull(vodProvidersService);
        Validate.notNull(watchListService);
        this.vodProvidersService = vodProvidersService;
        this.watchListService = watchListService;
    }

    private Cell createCell(final VodAssetExcerpt vodAssetExcerptNode)
    {
        // The last route argument is the asset object's identity hash, so separate asset objects
        // with the same id and titles usually get different routes.
        final String route = RouteUtil.createVodAssetCardRouteWithMetaData(vodAssetExcerptNode.getAssetId(), vodAssetExcerptNode.getEpisodeTitle(), vodAssetExcerptNode.getSeriesName(), String.valueOf(System.identityHashCode(vodAssetExcerptNode)));
        final List<Artwork> vodProviderArtworks = vodProviders.findVodProvidersArtworks(vodAssetExcerptNode.getProviderId(), vodAssetExcerptNode.getSubProviderId(), vodAssetExcerptNode.getProductType());
        // The provider's name stands in for its logo; it stays null when no provider matches the
        // ids.
        String chanelLogoPlaceholder = null;
        VodProvider vodProvider = vodProviders.findById(vodAssetExcerptNode.getProviderId(), vodAssetExcerptNode.getSubProviderId());
        if (vodProvider != null)
        {
            chanelLogoPlaceholder = vodProvider.getName();
        }
        final boolean canPlay = VodUtils.canPlay(vodProviders, vodAssetExcerptNode);
        final ProductType productType = vodAssetExcerptNode.getProductType();
        CellMarker marker = CellMarker.NONE;
        if (vodAssetExcerptNode.isNew())
        {
            marker = CellMarker.NEW;
        }
        // Checked after the new flag, so a rented asset shows RENTAL even when it is also new.
        if (isCurrentlyRented(vodAssetExcerptNode.getAssetId(), watchLists))
        {
            marker = CellMarker.RENTAL;
        }
        AssetCellImpl vodAssetCell = ProgramCellFactory.createCell(vodAssetExcerptNode.getShowType(),
                                                                   vodAssetExcerptNode.getEpisodeTitle(),
                                                                   vodAssetExcerptNode.getSeriesName(),
                                                                   route, vodAssetExcerptNode.getArtworks(),
                                                                   vodProviderArtworks, chanelLogoPlaceholder,
                                                                   canPlay, productType, marker
                                                                  );
        return vodAssetCell;
    }
    
    /**
     * Scans the rented list comparing asset ids and returns true on the first match.
     */
    private boolean isCurrentlyRented(String assetId, WatchListService.WatchLists watchLists)
    {
        for (VodAsset vodAsset : watchLists.getRentedList())
        {
            if (vodAsset.getAssetId().equals(assetId))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void createCellsFromList(final List<VodAsset> vodAssertExcerpts, final CellCreatedCallback cellCreatedCallback)
    {
        // No events are subscribed on this path, so the callback runs synchronously with an empty
        // list.
        if (vodAssertExcerpts.isEmpty())
        {
            cellCreatedCallback.onCellsCreated(Collections.<Cell>emptyList());
        }
        else
        {
            final ParallelAsyncExecutionList parallelAsyncExecutionList = new ParallelAsyncExecutionList(new ParallelAsyncExecutionList.AllExecutionCompletedListener()
            {
                @Override
                public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
                {
                    watchLists = (WatchListService.WatchLists) sender.getResultFor(watchListService);
                    vodProviders = (VodProviderCollection) sender.getResultFor(vodProvidersService);
                    // When the provider event carried no data, an empty collection lets
                    // createCell's lookups run instead of failing on null.
                    if (vodProviders == null)
                    {
                        vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                    }
                    final List<Cell> cells = new ArrayList<Cell>();
                    // One cell per asset, in input order, with no filtering.
                    for (VodAsset vodAssetExcerptNode : vodAssertExcerpts)
                    {
                        final Cell cell = createCell(vodAssetExcerptNode);
                        cells.add(cell);
                    }
                    cellCreatedCallback.onCellsCreated(cells);
                }
            });

            // The service objects themselves are the execution keys, matching the getResultFor
            // calls in the listener.
            parallelAsyncExecutionList.add(watchListService);
            parallelAsyncExecutionList.add(vodProvidersService);

            // Only the first watch-lists event is used.
            watchListService.getWatchListsUpdatedEvent().subscribeOnce(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
            {
                @Override
                public synchronized void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists watchLists)
                {
                    parallelAsyncExecutionList.executionCompleted(watchListService, watchLists);
                }
            });

            // Only the first non-pending provider event is used; its data is passed on even when
            // the event is not a success.
            vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                {
                    parallelAsyncExecutionList.executionCompleted(vodProvidersService, eventData.getData());
                }
            });
        }
    }
}
