/*
 * Builds the single-row panels used by the splitter, wrapping the panel, a row of cells paired
 * with their index in the panel's cell list, the title and the computed item size.
 */
package ca.evtara.fiberemote.dynamic.util;

import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanelImpl;

import java.util.List;

public class SingleRowPanelFactory2 {

    public static SingleRowPanel createSingleRowPanel(FlowPanel dynamicPanel, List<Pair<Cell, Integer>> currentRow, String title, ItemSize itemSize) {
        return new SingleRowPanelImpl(dynamicPanel, currentRow, title, itemSize);
    }
    
}
