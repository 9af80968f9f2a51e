/*
 * Adapts a FavoriteService to PageRefresher.RefreshAction. Each execute() call forwards to the
 * service's invalidate(), always on the instance passed to the constructor.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction;

import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;

public class FavoriteServiceRefreshAction implements PageRefresher.RefreshAction
{

    private final FavoriteService favoriteService;

    public FavoriteServiceRefreshAction(FavoriteService favoriteService)
    {
        this.favoriteService = favoriteService;
    }

    @Override
    public void execute()
    {
        this.favoriteService.invalidate();
    }

}
