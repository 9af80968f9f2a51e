/*
 * Passes subscription state and the sized channel logo URL through from the wrapped
 * VodProviderCell. The provider cell is never selectable, overriding the base default of true.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.ui.dynamic.VodProviderCell;

public class VodProviderCellViewDataImpl extends CellViewDataImpl<VodProviderCell> implements VodProviderCellViewData
{
    public VodProviderCellViewDataImpl(VodProviderCell cellBO)
    {
        super(cellBO);
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }

    @Override
    public boolean isSubscribed()
    {
        return cellBO.isSubscribed();
    }

    @Override
    public String getChannelLogoUrl(int width, int height)
    {
        return cellBO.getChannelLogoUrlForSize(width, height);
    }

}
