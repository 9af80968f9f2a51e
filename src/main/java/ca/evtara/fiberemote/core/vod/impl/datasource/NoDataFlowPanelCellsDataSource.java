/*
 * Data source with no cells: after the base attach it hands the base class a NoCellsOperation that
 * runs on the synchronous queue for both queue arguments.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.vod.impl.fetch.NoCellsOperation;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

public class NoDataFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromObjectOperation
{
    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        newFetchDataOperationReady(new NoCellsOperation(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()));
    }
}
