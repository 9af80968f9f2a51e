/*
 * Turns a mixed list of playables into UI cells, keeping their order, by waiting on two parallel
 * sources: VOD asset fetches for the VOD playables and the full EPG channel list for the channel
 * playables. Each request gets a fresh worker object that owns the fetch state, because that state
 * may be used only once. The worker registers two named executions, "VODAssets" and "Channels".
 * The VOD branch fetches every VOD asset in parallel, turns the successes into cells through the
 * VOD asset decorator and completes its execution. The channel branch completes when the channel
 * list stops pending or fails. When both are done, a final pass walks the playables and emits one
 * cell per channel playable and one per successfully fetched VOD playable.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.operation.ParallelOperationList;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.LiveChannelCellImpl;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Holds only the services and creates a new IsolatedCreateCellsFromList per call, so each request
 * gets its own execution list and fetched-asset map; the single CellDecoratorVodAsset built here
 * is shared by all of them.
 */
public class CellDecoratorPlayable implements CellDecorator<Playable>
{
    private final FilteredEpgChannelService channelService;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    private final ParentalControlBundle parentalControlBundle;
    private final CellDecoratorVodAsset cellDecoratorVodAsset;
    private final ParentalControlService parentalControlService;
    
    public CellDecoratorPlayable(FilteredEpgChannelService channelService,
                                 FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                                 ParentalControlBundle parentalControlBundle,
                                 VodProvidersService vodProvidersService,
                                 WatchListService watchListService,
                                 ParentalControlService parentalControlService)
    {
        this.channelService = channelService;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        this.parentalControlBundle = parentalControlBundle;
        // Built once from the two services; it turns fetched VOD assets into cells for every
        // request.
        this.cellDecoratorVodAsset = new CellDecoratorVodAsset(vodProvidersService, watchListService);
        this.parentalControlService = parentalControlService;
    }
    
    @Override
    public void createCellsFromList(List<Playable> playableList, CellCreatedCallback cellCreatedCallback)
    {
        // A new worker per call is required, since the worker's createCellsFromList rejects a
        // second run on the same instance.
        CellDecoratorPlayable.IsolatedCreateCellsFromList isolatedCreateCellsFromList = new CellDecoratorPlayable.IsolatedCreateCellsFromList(channelService, fetchVodAssetOperationFactory, parentalControlBundle, cellDecoratorVodAsset, parentalControlService);
        isolatedCreateCellsFromList.createCellsFromList(playableList, cellCreatedCallback);
    }
    
    /**
     * Single-use worker holding one request's state; its two mutable fields are set during the run
     * and read by the final completion listener.
     */
    private static class IsolatedCreateCellsFromList implements CellDecorator<Playable>
    {
        private final FilteredEpgChannelService channelService;
        private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
        private final ParentalControlBundle parentalControlBundle;
        private final CellDecoratorVodAsset cellDecoratorVodAsset;
        private final ParentalControlService parentalControlService;
        
        /**
         * Created on the first and only run; it tracks the "VODAssets" and "Channels" executions
         * and calls the final listener once both have reported.
         */
        private ParallelAsyncExecutionList fetchAllPlayableExecutionList;
        /**
         * Maps asset id to fetched asset, for fetches without errors or cancellation only; it is
         * filled before "VODAssets" completes, so it is ready when the final listener reads it.
         */
        private Map<String, VodAsset> successfullyFetchedVodAssetMap;
        
        public IsolatedCreateCellsFromList(final FilteredEpgChannelService channelService,
                                           final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                                           final ParentalControlBundle parentalControlBundle,
                                           final CellDecoratorVodAsset cellDecoratorVodAsset,
                                           final ParentalControlService parentalControlService)
        {
            this.channelService = channelService;
            this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
            this.parentalControlBundle = parentalControlBundle;
            this.cellDecoratorVodAsset = cellDecoratorVodAsset;
            this.parentalControlService = parentalControlService;
        }
        
        @Override
        public void createCellsFromList(final List<Playable> playableList, final CellDecorator.CellCreatedCallback cellCreatedCallback)
        {
            // Enforces single use: a second call on the same worker fails here instead of
            // replacing an execution list that pending callbacks still report to.
            Validate.isTrue(fetchAllPlayableExecutionList == null);
            this.fetchAllPlayableExecutionList = new ParallelAsyncExecutionList(onAllExecutionCompleted(playableList, cellCreatedCallback));
            // Both names are registered before either branch starts so the final listener waits
            // for both; the same names are the keys read back in the final listener.
            fetchAllPlayableExecutionList.add("VODAssets");
            fetchAllPlayableExecutionList.add("Channels");
            
            fetchAllVodAssetForEachVodPlayable(playableList);
            
            // The callback may fire several times; it cancels its own subscription once it has
            // reported a result.
            this.channelService.onAllChannelListUpdated().subscribe(onAllChannelListReceived(), null);
        }
        
        private void fetchAllVodAssetForEachVodPlayable(List<Playable> playableList)
        {
            // Holds one fetch per VOD playable; channel playables and playables of other types add
            // nothing here.
            final ParallelOperationList<FetchVodAssetOperation.Result> fetchVodAssetOperationList =
                    new ParallelOperationList<FetchVodAssetOperation.Result>(onAllVodAssetFetched());
            for (Playable playable : playableList)
            {
                addFetchVodAssetOperationForPlayable(fetchVodAssetOperationList, playable);
            }
            // Started only after every fetch has been added and given its callback.
            fetchVodAssetOperationList.startAll();
        }
        
        private SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult> onAllChannelListReceived()
        {
            return new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult operationResult)
                {
                    // A failed channel fetch still completes the "Channels" execution, with an
                    // empty list, so cells are still produced; every channel playable then gets a
                    // cell built without channel data.
                    if (operationResult.hasErrors())
                    {
                        subscriptionToken.cancel();
                        fetchAllPlayableExecutionList.executionCompleted("Channels", Collections.<EpgChannel>emptyList());
                    }
                    else
                    {
                        PendingList<EpgChannel> channels = operationResult.getAllChannels();
                        // A pending list is partial; the callback returns and keeps listening
                        // until a later event brings a settled list.
                        if (!channels.isPending())
                        {
                            subscriptionToken.cancel();
                            fetchAllPlayableExecutionList.executionCompleted("Channels", channels);
                        }
                    }
                }
            };
        }
        
        private void addFetchVodAssetOperationForPlayable(final ParallelOperationList<FetchVodAssetOperation.Result> fetchVodAssetOperationList, final Playable playable)
        {
            if (playable.getPlaybackSessionType() == PlaybackSessionType.VOD)
            {
                final FetchVodAssetOperation operation = fetchVodAssetOperationFactory.createNewForAssetId(playable.getAssetId(), parentalControlBundle, parentalControlService);
                operation.setCallback(new FetchVodAssetOperation.Callback()
                {
                    @Override
                    public void didFinish(FetchVodAssetOperation.Result operationResult)
                    {
                        // Each fetch reports its own result back to the list so the list can tell
                        // when all have finished.
                        fetchVodAssetOperationList.operationCompleted(operation, operationResult);
                    }
                });
                fetchVodAssetOperationList.add(operation);
            }
        }
        
        private ParallelOperationList.AllOperationCompletedListener onAllVodAssetFetched()
        {
            return new ParallelOperationList.AllOperationCompletedListener()
            {
                @Override
                public void onAllOperationCompleted(ParallelOperationList sender)
                {
                    final List<FetchVodAssetOperation.Result> fetchVodAssetOperationResults = sender.getAllOperationResults();
                    final int initialCapacity = fetchVodAssetOperationResults.size();
                    successfullyFetchedVodAssetMap = new HashMap<String, VodAsset>(initialCapacity);
                    List<VodAsset> vodAssets = new ArrayList<VodAsset>(initialCapacity);
                    for (FetchVodAssetOperation.Result operationResult : fetchVodAssetOperationResults)
                    {
                        // Failed or cancelled fetches are dropped; their playables then get no
                        // cell in the final pass.
                        if (!operationResult.hasErrors() && !operationResult.isCancelled())
                        {
                            VodAsset vodAsset = operationResult.getResultValue();
                            // A duplicate asset id keeps only the last asset in the map, while the
                            // list keeps one entry per successful result.
                            successfullyFetchedVodAssetMap.put(vodAsset.getAssetId(), vodAsset);
                            vodAssets.add(vodAsset);
                        }
                    }
                    // With no successful fetches, the VOD decorator calls back at once with an
                    // empty list.
                    cellDecoratorVodAsset.createCellsFromList(vodAssets, new CellCreatedCallback()
                    {
                        @Override
                        public synchronized void onCellsCreated(final List<Cell> cells)
                        {
                            // The cell list, not the asset list, becomes the "VODAssets" result
                            // read by the final listener.
                            fetchAllPlayableExecutionList.executionCompleted("VODAssets", cells);
                        }
                    });
                }
            };
        }
        
        private ParallelAsyncExecutionList.AllExecutionCompletedListener onAllExecutionCompleted(final List<Playable> playableList, final CellCreatedCallback cellCreatedCallback)
        {
            return new ParallelAsyncExecutionList.AllExecutionCompletedListener()
            {
                @Override
                public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
                {
                    // The casts match what each branch stored: an EpgChannel list for "Channels"
                    // and a Cell list for "VODAssets".
                    final List<EpgChannel> channels = (List<EpgChannel>) fetchAllPlayableExecutionList.getResultFor("Channels");
                    final List<Cell> vodAssets = (List<Cell>) fetchAllPlayableExecutionList.getResultFor("VODAssets");
                    final List<Cell> cells = new ArrayList<Cell>(playableList.size());
                    
                    // Builds the output in playable order. Example: [CHANNEL a, VOD x fetched, VOD
                    // y failed, CHANNEL b] gives [cell a, cell x, cell b]; y and any playable of
                    // another session type are skipped.
                    for (Playable playable : playableList)
                    {
                        final PlaybackSessionType playbackSessionType = playable.getPlaybackSessionType();
                        if (PlaybackSessionType.CHANNEL.equals(playbackSessionType))
                        {
                            final Cell channelCell = getChannelCellForPlayable(channels, playable);
                            cells.add(channelCell);
                        }
                        else if (PlaybackSessionType.VOD.equals(playbackSessionType)
                                 && successfullyFetchedVodAssetMap.get(playable.getAssetId()) != null)
                        {
                            // Takes VOD cells from the front in turn, so it relies on them being
                            // in the same order as the successfully fetched VOD playables; each
                            // removal consumes one cell from the list the VOD decorator returned.
                            final Cell vodAssetCell = vodAssets.remove(0);
                            cells.add(vodAssetCell);
                        }
                    }
                    
                    cellCreatedCallback.onCellsCreated(cells);
                }
            };
        }
        
        private Cell getChannelCellForPlayable(final List<EpgChannel> channels, final Playable playable)
        {
            // A channel missing from the list still yields a cell with no artworks, not
            // subscribed, and an empty call sign and display number; the name and showcard route
            // always come from the playable.
            final EpgChannel channel = findChannel(playable.getAssetId(), channels);
            final String route = RouteUtil.createChannelShowcardRoute(playable.getAssetId());
            final List<Artwork> artworks = channel == null ? null : channel.getArtworks();
            final boolean isSubscribed = channel != null && channel.isPlayable();
            final String callSign = channel != null ? channel.getCallSign() : "";
            final String displayNumber = channel != null ? channel.getDisplayNumber() : "";
            return new LiveChannelCellImpl(playable.getAssetName(), route, artworks, isSubscribed, callSign, displayNumber);
        }
        
        /**
         * Linear scan that returns the first channel whose asset id equals the playable's, or null
         * when none matches.
         */
        private EpgChannel findChannel(final String assetId, final List<EpgChannel> channels)
        {
            for (EpgChannel channel : channels)
            {
                if (channel.getAssetId().equals(assetId))
                {
                    return channel;
                }
            }
            return null;
        }
    }
    
}
