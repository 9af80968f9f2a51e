/*
 * Pager source that BaseFlowPanelImpl attaches on its first subscriber and detaches after the last
 * one leaves.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

public interface FlowPanelCellsDatasource
{

    void attach();

    void detach();

    ScratchEvent<Pager<Cell>> onCellsPagerUpdated();

}
