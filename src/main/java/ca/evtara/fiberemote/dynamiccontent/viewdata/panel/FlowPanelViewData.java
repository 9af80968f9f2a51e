/*
 * Contract for views of flow panels: exposes the typed panel and a paged cell list, and can be
 * canceled.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.core.operation.Cancelable;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.PagerList;

public interface FlowPanelViewData<T extends FlowPanel> extends Cancelable, PanelViewData
{
    public T getPanel();

    public PagerList<Cell> getCellPagerList();
}
