/*
 * Supplies the recently watched service's continue-enjoying asset list as the observable that
 * FlowPanelCellsDataSourceFromObservableStateList works from, with the decorator passed up to it
 * for building cells.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class ContinueEnjoyingFlowPanelCellsDataSource extends FlowPanelCellsDataSourceFromObservableStateList<VodAsset>
{
    private final RecentlyWatchedService recentlyWatchedService;

    public ContinueEnjoyingFlowPanelCellsDataSource(CellDecorator<VodAsset> cellDecorator, RecentlyWatchedService recentlyWatchedService)
    {
        super(cellDecorator);
        this.recentlyWatchedService = recentlyWatchedService;
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<List<VodAsset>>> getObservable(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Returns the service's own observable, so the asset list and its state updates come
        // straight from RecentlyWatchedService.
        return recentlyWatchedService.continueEnjoyingAssets();
    }
}
