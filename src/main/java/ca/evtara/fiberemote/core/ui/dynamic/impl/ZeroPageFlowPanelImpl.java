/*
 * Vertical flow panel with a public maxLines setting that defaults to -1, and no empty-state info,
 * because getEmptyInfo returns null.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.ZeroPageFlowPanel;

public class ZeroPageFlowPanelImpl extends VerticalFlowPanelImpl implements ZeroPageFlowPanel
{

    public int maxLines = -1;

    public ZeroPageFlowPanelImpl()
    {
        super();
    }

    @Override
    public FlowPanelEmptyInfo getEmptyInfo()
    {
        return null;
    }

}
