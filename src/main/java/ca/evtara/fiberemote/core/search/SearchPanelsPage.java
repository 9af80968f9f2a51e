package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;

/**
 * A panels page that can run a search and report the item type of its flow panels.
 */
public interface SearchPanelsPage extends PanelsPage {
    FlowPanel.ItemType getItemType();

    /**
     * shouldn't return null pager
     * @param searchString may not be null
     * @return may not be null
     */
    Pager<Cell> performSearch(String searchString);

    /**
     * Counterpart to performSearch.
     */
    void clearResult();

}
