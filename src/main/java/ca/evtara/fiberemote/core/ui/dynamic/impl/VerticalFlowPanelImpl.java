/*
 * Vertical flow panel that adds nothing to the inherited flow panel behaviour.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.VerticalFlowPanel;

public class VerticalFlowPanelImpl extends BaseFlowPanelImpl implements VerticalFlowPanel
{

    public VerticalFlowPanelImpl()
    {
        super();
    }

}
