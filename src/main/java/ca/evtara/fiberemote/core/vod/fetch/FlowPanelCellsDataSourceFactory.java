/*
 * Single-method factory that turns a CmsPanelNode, a purpose string and a PageRefresher into a
 * FlowPanelCellsDataSource.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;

public interface FlowPanelCellsDataSourceFactory {
    FlowPanelCellsDataSource createFlowPanelCellsDataSourceFromCmsPanelNode(CmsPanelNode cmsPanelNode, String purpose, PageRefresher pageRefresher);
}
