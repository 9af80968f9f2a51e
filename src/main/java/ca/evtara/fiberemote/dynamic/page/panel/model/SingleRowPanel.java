/*
 * A flow panel narrowed to one row: it exposes its cells, each paired with an Integer, a flag for
 * showing the title, and a precomputed item size.
 */
package ca.evtara.fiberemote.dynamic.page.panel.model;

import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;

import java.util.List;

public interface SingleRowPanel extends FlowPanel {

	List<Pair<Cell, Integer>> getCells();

	boolean isShowTitle();

	void setShowTitle(boolean showTitle);

	ItemSize getItemSizeCalculatorResult();
}
