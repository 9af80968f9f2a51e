/*
 * Passes the channel title, display number and subscription state through from the wrapped
 * LiveChannelCell. The channel title comes from the cell's getName, not its title, and the cell is
 * always selectable.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.ui.dynamic.LiveChannelCell;

public class LiveChannelCellViewDataImpl extends CellViewDataImpl<LiveChannelCell> implements LiveChannelCellViewData
{
    public LiveChannelCellViewDataImpl(LiveChannelCell cellBO)
    {
        super(cellBO);
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public String getChannelTitle()
    {
        return cellBO.getName();
    }

    @Override
    public String getDisplayNumber()
    {
        return cellBO.getDisplayNumber();
    }

    @Override
    public boolean isSubscribed()
    {
        return cellBO.isSubscribed();
    }
}
