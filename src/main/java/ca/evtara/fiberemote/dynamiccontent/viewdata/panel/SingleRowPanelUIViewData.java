/*
 * Contract for one-row panel views: exposes the cells, four paddings, and extra container padding
 * derived from leftover width.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;

import java.util.List;

public interface SingleRowPanelUIViewData extends PanelViewData
{
	public List<CellViewData> getCells();
	public int getLeftPadding();
	public int getTopPadding();
	public int getRightPadding();
	public int getBottomPadding();	
	public int getContainerExtraPadding();
}
