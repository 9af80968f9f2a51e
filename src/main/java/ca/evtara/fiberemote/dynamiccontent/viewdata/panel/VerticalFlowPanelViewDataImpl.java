/*
 * Vertical flow panel view: the cell pager, panel access and cancel all come from the flow base.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanel;

public class VerticalFlowPanelViewDataImpl extends FlowPanelViewDataImpl<VerticalFlowPanel> implements VerticalFlowPanelViewData
{
    public VerticalFlowPanelViewDataImpl(VerticalFlowPanel panel, int headerId)
    {
        super(panel, headerId);
    }
}
