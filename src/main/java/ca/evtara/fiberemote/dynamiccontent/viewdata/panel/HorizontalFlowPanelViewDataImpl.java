/*
 * Horizontal flow panel view: cell paging comes from the flow base, while header style,
 * background, subtitle and display count are read from the wrapped panel on each call rather than
 * stored here.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;

public class HorizontalFlowPanelViewDataImpl extends FlowPanelViewDataImpl<HorizontalFlowPanel> implements HorizontalFlowPanelViewData
{

    public HorizontalFlowPanelViewDataImpl(HorizontalFlowPanel panelBO, int headerId)
    {
        super(panelBO, headerId);
    }

    @Override
    public HorizontalFlowPanel.HeaderStyle getHeaderStyle()
    {
        return this.panelBO.getHeaderStyle();
    }

    @Override
    public HorizontalFlowPanel.Background getBackground()
    {
        return this.panelBO.getBackground();
    }

    @Override
    public String getSubTitle()
    {
        return this.panelBO.getSubTitle();
    }

    @Override
    public String getDisplayCount()
    {
        // Returned as the string the panel supplies; nothing is counted here.
        return this.panelBO.getDisplayCount();
    }

}
