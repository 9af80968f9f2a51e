/*
 * Header cell view data built from plain strings rather than a Cell. It uses the base no-argument
 * constructor, so cellBO stays null, and it supplies its own title, route and selectability: it is
 * never selectable and has no target route.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.Cell;

public class InlineHeaderCellViewDataImpl extends CellViewDataImpl<Cell> implements InlineHeaderCellViewData
{
    private String title;
    private String subTitle;

    public InlineHeaderCellViewDataImpl(String title, String subTitle)
    {
        this.title = title;
        this.subTitle = subTitle;
    }
    
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public String getSubTitle() {
		return subTitle;
	}
	
	@Override
	public boolean isSelectable()
	{
	    return false;
	}

	@Override
	public Route getTargetRoute() {
		return null;
	}
}
