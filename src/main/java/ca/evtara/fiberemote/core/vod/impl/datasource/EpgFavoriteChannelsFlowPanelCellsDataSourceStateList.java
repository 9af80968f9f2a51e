/*
 * Supplies the favourite EPG channels to the shared state-list base class, which turns each list
 * update into a pager of decorated cells. A new favourites observable is built from the filtered
 * channel service on each attach and handed back to the base class for subscription.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.CancellableObjectRetainer;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FavoritesChannelListObservable;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class EpgFavoriteChannelsFlowPanelCellsDataSourceStateList extends FlowPanelCellsDataSourceFromObservableStateList<EpgChannel>
{
    private final FilteredEpgChannelService epgService;

    public EpgFavoriteChannelsFlowPanelCellsDataSourceStateList(CellDecorator<EpgChannel> cellDecorator, FilteredEpgChannelService epgService)
    {
        super(cellDecorator);
        this.epgService = epgService;
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<List<EpgChannel>>> getObservable(SCRATCHSubscriptionManager subscriptionManager)
    {
        FavoritesChannelListObservable favoritesChannelListObservable = new FavoritesChannelListObservable(epgService);
        // The new observable is wrapped in a CancellableObjectRetainer and registered with the
        // same subscription manager the base class subscribes with, so the wrapper is cancelled
        // along with that attachment.
        subscriptionManager.add(new CancellableObjectRetainer<>(favoritesChannelListObservable));
        return favoritesChannelListObservable;
    }

}
