/*
 * Serves one panel view type with ZeroPageSingleRowPanelViewHolder and passes every other type,
 * along with isTablet, to PanelViewHolderFactory.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.ViewGroup;

public class ZeroPagePanelViewHolderFactory extends PanelViewHolderFactory
{
    public ZeroPagePanelViewHolderFactory(boolean isTablet)
    {
        super(isTablet);
    }

    @Override
    public PanelViewHolder getViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case 2131624985:
                return ZeroPageSingleRowPanelViewHolder.newInstance(parent);

            default:
                return super.getViewHolder(parent, viewType);
        }
    }
}
