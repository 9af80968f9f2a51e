/*
 * A splitter that uses a different side padding and keeps only the first panel the base split
 * produces. That panel is either a row of cells or a loading row when the cells start with a
 * marker.
 */
package ca.evtara.fiberemote.dynamic.util;

import android.content.res.Resources;
import android.view.Display;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import java.util.Collections;
import java.util.List;

public class ZeroPageVerticalFlowPanelSplitter extends VerticalFlowPanelSplitterImpl2 {

    public ZeroPageVerticalFlowPanelSplitter(Resources resources, Display display) {
        super(resources, display);
        // Takes effect because the padding is read on each split, not cached by the base
        // constructor.
        leftRightPadding = resources.getDimensionPixelSize(R.dimen.padding_large);
    }

    @Override
    public List<Panel> createSingleRowUIPanels(List<Cell> cellsList, FlowPanel dynamicPanel) {

        List<Panel> dynamicItemRows = super.createSingleRowUIPanels(cellsList, dynamicPanel);

        // Only the first row is kept
        if (!dynamicItemRows.isEmpty()) {
            // The returned list is immutable.
            dynamicItemRows = Collections.singletonList(dynamicItemRows.get(0));
        }
        return dynamicItemRows;
    }

}
