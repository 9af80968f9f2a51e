/*
 * Stands in for an item whose data is still loading. Apart from getPagerList, the content methods
 * return null or do nothing. Its one effect is in attach, which advances the page iterator the
 * item was built with, so displaying the placeholder requests the next page. Each constructor sets
 * at most one of the two sources and leaves the other null.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.PagerList;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * placeholder for loading items
 */
public class LoadingDynamicItem implements DynamicItem {

	private final PagerList pagerList;

	private final Pager.PageDataIterator<Cell> cellPageDataIterator;

	public LoadingDynamicItem(PagerList pagerList) {
		this.pagerList = pagerList;
		cellPageDataIterator = null;
	}

	public LoadingDynamicItem(Pager.PageDataIterator<Cell> cellPageDataIterator) {
		this.cellPageDataIterator = cellPageDataIterator;
		this.pagerList = null;
	}

	public LoadingDynamicItem() {
		this.pagerList = null;
		this.cellPageDataIterator = null;
	}

	@Override
	public SCRATCHObservable<ArtworkInfo> artworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios) {
		return null;
	}

	@Override
	public CellText getTitleText() {
		return null;
	}

	@Override
	public String getTargetRoute() {
		return null;
	}

	@Override
	public SCRATCHObservable<Boolean> canExecute() {
		return null;
	}

	@Override
	public void execute() {

	}

	@Override
	public SCRATCHCancelable attach() {
		// Only the iterator constructor leads to a fetch here; items built from a PagerList or
		// with no arguments attach without side effects. Callers get null, not a cancelable
		// handle.
		if (cellPageDataIterator != null) {
			cellPageDataIterator.next();
		}
		return null;
	}

	@Override
	public void detach() {

	}

	public PagerList getPagerList() {
		return pagerList;
	}
}
