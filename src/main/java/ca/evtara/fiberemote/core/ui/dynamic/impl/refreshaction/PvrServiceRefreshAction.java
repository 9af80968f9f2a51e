/*
 * Adapts a PvrService to PageRefresher.RefreshAction. Each execute() call forwards to the
 * service's refreshLists(), on the instance given at construction.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction;

import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;

public class PvrServiceRefreshAction implements PageRefresher.RefreshAction
{

    private final PvrService pvrService;

    public PvrServiceRefreshAction(PvrService pvrService)
    {
        this.pvrService = pvrService;
    }

    @Override
    public void execute()
    {
        this.pvrService.refreshLists();
    }

}
