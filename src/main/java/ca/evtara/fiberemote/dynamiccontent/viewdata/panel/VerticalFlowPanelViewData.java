/*
 * Flow panel view contract bound to vertical flow panels, adding nothing.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanel;

public interface VerticalFlowPanelViewData extends FlowPanelViewData<VerticalFlowPanel>
{
}
