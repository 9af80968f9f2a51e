/*
 * Adapts a WatchListService to PageRefresher.RefreshAction. Each execute() call forwards to the
 * service's invalidateData(), using the service passed to the constructor.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction;

import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class WatchListServiceRefreshAction implements PageRefresher.RefreshAction
{

    private final WatchListService watchListService;

    public WatchListServiceRefreshAction(WatchListService watchListService)
    {
        this.watchListService = watchListService;
    }

    @Override
    public void execute()
    {
        this.watchListService.invalidateData();
    }

}
