/*
 * Turns a list of typed envelopes into UI cells by sending each envelope, according to its type
 * tag, to one of four delegate decorators and collecting what they produce into one list. A live
 * channel is first resolved to an EpgChannel through the filtered channel service. A VOD asset is
 * wrapped together with the parental control service. Series and live schedules are passed on as
 * they are. Each delegate gets a one-element list and a callback that appends to a shared result
 * list, and the caller's callback is invoked once, after every envelope has been visited.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.VodAssetImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CellDecoratorDynamixItem implements CellDecorator<DynamixItemEnvelop>
{
    /**
     * Looks up channels by call sign for LIVE_CHANNEL items; when no channel is found, the item
     * produces no cell.
     */
    private final FilteredEpgChannelService epgChannelService;
    /**
     * Passed into each VodAssetImpl built for a VOD_ASSET item.
     */
    private ParentalControlService parentalControlService;

    /**
     * Builds the cell for a resolved live channel, so it receives the EpgChannel rather than the
     * raw payload.
     */
    private final CellDecorator<EpgChannel> epgChannelCurrentScheduleCellDecorator;
    private CellDecorator<VodAsset> vodAssetsFlowPanelCellDecorator;
    private CellDecorator<VodSeries> vodSeriesFlowPanelCellDecorator;

    /**
     * Receives LIVE_SCHEDULE payloads unchanged, one per call.
     */
    private CellDecorator<LiveScheduleDynamixItem> liveScheduleDynamixItemToContentItemCellDecorator;

    public CellDecoratorDynamixItem(FilteredEpgChannelService epgChannelService,
                                    ParentalControlService parentalControlService,
                                    CellDecorator<EpgChannel> epgChannelCellDecorator,
                                    CellDecorator<VodAsset> vodAssetsFlowPanelCellDecorator,
                                    CellDecorator<VodSeries> vodSeriesFlowPanelCellDecorator,
                                    CellDecorator<LiveScheduleDynamixItem> liveScheduleDynamixItemToContentItemCellDecorator)
    {
        this.epgChannelService = epgChannelService;
        this.parentalControlService = parentalControlService;
        this.epgChannelCurrentScheduleCellDecorator = epgChannelCellDecorator;
        this.vodAssetsFlowPanelCellDecorator = vodAssetsFlowPanelCellDecorator;
        this.vodSeriesFlowPanelCellDecorator = vodSeriesFlowPanelCellDecorator;
        this.liveScheduleDynamixItemToContentItemCellDecorator = liveScheduleDynamixItemToContentItemCellDecorator;
    }

    @Override
    public void createCellsFromList(List<? extends DynamixItemEnvelop> items, final CellCreatedCallback cellCreatedCallback)
    {
        // Shared sink for every delegate callback. Its order follows the input order as long as
        // each delegate calls back before returning.
        final List<Cell> dynamixCells = new ArrayList<Cell>();

        for (DynamixItemEnvelop dynamixItemEnvelop : items)
        {
            // The tag picks both the delegate and the cast below. The item must be non-null and
            // implement the interface that matches its tag, or the cast or the first getter
            // throws. VOD_PROVIDER and UNKNOWN fall through to the default branch and add no cell.
            switch (dynamixItemEnvelop.getType())
            {
                case LIVE_CHANNEL:
                    LiveChannelDynamixItem liveChannelDynamixItem = (LiveChannelDynamixItem) dynamixItemEnvelop.getItem();
                    // The lookup is synchronous, so the channel is known within this loop pass.
                    final EpgChannel channel = epgChannelService.getChannelByIdSync(liveChannelDynamixItem.getCallSign());
                    // A call sign with no channel in the filtered service yields no cell, so the
                    // output can be shorter than the input. For example, three envelopes with one
                    // unresolved channel give two cells if each delegate makes one cell.
                    if (channel != null)
                    {
                        epgChannelCurrentScheduleCellDecorator.createCellsFromList(Collections.singletonList(channel), new CellCreatedCallback()
                        {
                            @Override
                            public void onCellsCreated(List<Cell> cells)
                            {
                                dynamixCells.addAll(cells);
                            }
                        });
                    }
                    break;
                case VOD_ASSET:
                    VodAssetDynamixItem vodAssetDynamixItem = (VodAssetDynamixItem) dynamixItemEnvelop.getItem();

                    // The persisted asset is wrapped in a VodAssetImpl with the parental control
                    // service before the delegate sees it.
                    final VodAsset vodAsset = new VodAssetImpl(vodAssetDynamixItem.getVodAsset(), parentalControlService);

                    vodAssetsFlowPanelCellDecorator.createCellsFromList(Collections.singletonList(vodAsset), new CellCreatedCallback()
                    {
                        @Override
                        public void onCellsCreated(List<Cell> cells)
                        {
                            dynamixCells.addAll(cells);
                        }
                    });
                    break;
                case VOD_SERIES:
                    VodSeriesDynamixItem vodSeriesDynamixItem = (VodSeriesDynamixItem) dynamixItemEnvelop.getItem();
                    vodSeriesFlowPanelCellDecorator.createCellsFromList(Collections.singletonList(vodSeriesDynamixItem.getVodSeries()), new CellCreatedCallback()
                    {
                        @Override
                        public void onCellsCreated(List<Cell> cells)
                        {
                            dynamixCells.addAll(cells);
                        }
                    });
                    break;
                case LIVE_SCHEDULE:
                    LiveScheduleDynamixItem liveScheduleDynamixItem = (LiveScheduleDynamixItem) dynamixItemEnvelop.getItem();
                    liveScheduleDynamixItemToContentItemCellDecorator.createCellsFromList(Collections.singletonList(liveScheduleDynamixItem), new CellCreatedCallback()
                    {
                        @Override
                        public void onCellsCreated(List<Cell> cells)
                        {
                            dynamixCells.addAll(cells);
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        // Fired once, after the loop, with whatever the delegates appended by then; an empty input
        // gives an empty list. This relies on every delegate having invoked its callback before
        // returning.
        cellCreatedCallback.onCellsCreated(dynamixCells);
    }

}
