/*
 * Feeds the recently watched channels to the shared state-list base class, which turns each state
 * update from the service into a pager of decorated channel cells.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class RecentlyWatchedChannelsFlowPanelCellsDataSourceStateList extends FlowPanelCellsDataSourceFromObservableStateList<EpgChannel>
{
    private final RecentlyWatchedService recentlyWatchedService;

    public RecentlyWatchedChannelsFlowPanelCellsDataSourceStateList(CellDecorator<EpgChannel> cellDecorator, RecentlyWatchedService recentlyWatchedService)
    {
        super(cellDecorator);
        this.recentlyWatchedService = recentlyWatchedService;
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<List<EpgChannel>>> getObservable(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The service's observable is returned unchanged, so its pending and error states reach
        // the base class's placeholder and empty pagers directly; the subscription manager goes
        // unused here.
        return recentlyWatchedService.recentChannels();
    }

}
