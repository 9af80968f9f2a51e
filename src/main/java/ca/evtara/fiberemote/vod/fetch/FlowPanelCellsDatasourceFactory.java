/*
 * Declares how a FlowPanelCellsDatasource is built from a CMS panel node, a fallback row title and
 * a PageRefresher.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.ui.dynamic.FlowPanelCellsDatasource;
import ca.evtara.fiberemote.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.vod.impl.CmsPanelNode;

public interface FlowPanelCellsDatasourceFactory {
    FlowPanelCellsDatasource createFlowPanelCellsDatasourceFromCmsPanelNode(CmsPanelNode cmsPanelNode, String defaultRowTitle, PageRefresher pageRefresher);
}
