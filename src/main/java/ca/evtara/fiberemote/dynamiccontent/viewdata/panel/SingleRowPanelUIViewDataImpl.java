/*
 * One-row panel view holding a ready-made cell list, title and header id. Paddings are read from
 * the layout dimension on each call. Extra container padding is half of a leftover width that is
 * set after construction.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutViewDimension;

import java.util.List;

public class SingleRowPanelUIViewDataImpl implements SingleRowPanelUIViewData
{
	private String title;
	private List<CellViewData> cells;
	private final long headerId;
	/**
	 * Starts at 0, so the extra padding stays 0 until setLeftOverWidth is called.
	 */
	private int leftOverWidth;
	private FlowLayoutViewDimension viewDimension;
	
	public SingleRowPanelUIViewDataImpl(List<CellViewData> cells, long headerId, String title, FlowLayoutViewDimension dimension)
	{
		this.title = title;
		this.cells = cells;
		this.headerId = headerId;
		this.leftOverWidth = 0;
		this.viewDimension = dimension;
	}

	@Override
	public String getTitle()
	{
		return this.title;
	}

	@Override
	public long getHeaderId()
	{
		return this.headerId;
	}

	@Override
	public void cancel()
	{
	}

	@Override
	public List<CellViewData> getCells()
	{
		return this.cells;
	}

	@Override
	public int getLeftPadding()
	{
	    return viewDimension.getPaddingLeft();
	}

	@Override
	public int getTopPadding()
	{
	    return viewDimension.getPaddingTop();
	}

	@Override
	public int getRightPadding()
	{
	    return viewDimension.getPaddingRight();
	}

	@Override
	public int getBottomPadding()
	{
        return viewDimension.getPaddingBottom();
	}

	@Override
	public int getContainerExtraPadding()
	{
		// Integer division truncates toward zero: 25 gives 12 and -5 gives -2, so an odd leftover
		// loses one unit when it is split.
		return this.leftOverWidth / 2;
	}

	public void setLeftOverWidth(int leftOverWidth)
	{
		this.leftOverWidth = leftOverWidth;
	}	
}
