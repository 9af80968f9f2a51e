package ca.evtara.fiberemote.dynamic.util;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import java.util.List;

/**
 * Split a panel in sub panels, each panel containing a row of items.
 */
public interface VerticalFlowPanelSplitter2 {

    /**
     * Callers pass a non-null list, which may contain loading placeholders.
     */
    List<Panel> createSingleRowUIPanels(List<Cell> cells, FlowPanel dynamicPanel);
}
