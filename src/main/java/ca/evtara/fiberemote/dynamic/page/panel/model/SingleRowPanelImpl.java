/*
 * Wraps an existing FlowPanel as one row built from a given list of cells. Visibility, content
 * type, item type, empty info and the cells pager all come from the wrapped panel. The cells,
 * title, item size and show-title flag belong to this row. The id is fixed at construction.
 */
package ca.evtara.fiberemote.dynamic.page.panel.model;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class SingleRowPanelImpl extends AttachableMultipleTimes implements SingleRowPanel {

	private String id = "";
	private final FlowPanel panel;
	private final List<Pair<Cell, Integer>> cells;
	private final String title;
	private final ItemSize itemSize;
	/**
	 * Starts false; only setShowTitle changes it.
	 */
	private boolean isShowTitle;

	public SingleRowPanelImpl(FlowPanel panel, List<Pair<Cell, Integer>> cells, String title, ItemSize itemSize) {
		this.panel = panel;
		this.cells = cells;
		this.title = title;
		this.itemSize = itemSize;

		// The id is each cell's value1 concatenated in list order, followed by the title. For
		// example, two cells printing as a and b with title Top give abTop, so rows with the same
		// cells and title share an id. cells must not be null, or this loop throws.
		for (Pair<Cell, Integer> cell : cells) {
			id += cell.value1;
		}

		id += title;
	}

	@Override
	public SCRATCHObservable<Boolean> isVisible() {
		return panel.isVisible();
	}

	@Override
	public void setIsVisible(Boolean newVisibleState) {
		panel.setIsVisible(newVisibleState);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public CmsContentType getContentType() {
		return panel.getContentType();
	}

	@Override
	public List<Pair<Cell, Integer>> getCells() {
		return cells;
	}

	@Override
	public boolean isShowTitle() {
		return isShowTitle;
	}

	@Override
	public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated() {
		return panel.onCellsPagerUpdated();
	}

	@Override
	public ItemType itemType() {
		return panel.itemType();
	}

	@Override
	public FlowPanelEmptyInfo getEmptyInfo() {
		return panel.getEmptyInfo();
	}

	@Override
	public void setShowTitle(boolean showTitle) {
		isShowTitle = showTitle;
	}

	@Override
	public ItemSize getItemSizeCalculatorResult() {
		return itemSize;
	}


}
