/*
 * Adapts a RecentlyWatchedService to PageRefresher.RefreshAction. Each execute() call forwards to
 * invalidateContinueEnjoyingAssets() on the service given to the constructor, which is held in a
 * final field and never replaced.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction;

import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;

public class RecentlyWatchedServiceRefreshAction implements PageRefresher.RefreshAction
{

    private final RecentlyWatchedService recentlyWatchedService;

    public RecentlyWatchedServiceRefreshAction(RecentlyWatchedService recentlyWatchedService)
    {
        this.recentlyWatchedService = recentlyWatchedService;
    }

    @Override
    public void execute()
    {
        this.recentlyWatchedService.invalidateContinueEnjoyingAssets();
    }

}
