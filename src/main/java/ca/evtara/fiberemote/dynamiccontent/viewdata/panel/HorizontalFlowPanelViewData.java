/*
 * Horizontal flow panel view that adds header style, background, subtitle and display count for
 * layout.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;

public interface HorizontalFlowPanelViewData extends FlowPanelViewData<HorizontalFlowPanel>
{

    HorizontalFlowPanel.HeaderStyle getHeaderStyle();

    HorizontalFlowPanel.Background getBackground();

    String getSubTitle();

    String getDisplayCount();

}
