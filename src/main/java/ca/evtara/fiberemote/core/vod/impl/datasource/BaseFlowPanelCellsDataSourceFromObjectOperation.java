/*
 * Serves flow-panel cells by turning each cell-list fetch operation into a pager and publishing it
 * to observers of onCellsPagerUpdated. Subclasses call newFetchDataOperationReady whenever a new
 * operation is ready. That call cancels the previous operation's subscription manager, creates a
 * fresh one registered with the legacy subscription manager, adds the operation to it, and emits a
 * FetchCellsOperationToPagerAdapter tied to both.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

abstract class BaseFlowPanelCellsDataSourceFromObjectOperation extends AttachableOnce implements FlowPanelCellsDataSource
{
    private final SCRATCHObservableImpl<Pager<Cell>> onCellsPagerUpdatedEvent = new SCRATCHObservableImpl<Pager<Cell>>(true);
    /**
     * Holds the manager of the latest operation only; getAndSet swaps it in one atomic step, so
     * each replaced manager is handed to exactly one caller for cancellation.
     */
    private AtomicReference<SCRATCHSubscriptionManager> currentOperationSubscriptionManager = new AtomicReference<SCRATCHSubscriptionManager>();

    public BaseFlowPanelCellsDataSourceFromObjectOperation()
    {
    }

    @Override
    public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated()
    {
        return onCellsPagerUpdatedEvent;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
    }

    void newFetchDataOperationReady(final SCRATCHOperation<List<Cell>> fetchObjectListOperation)
    {
        // The previous manager is cancelled before the new operation is added, so a pager emitted
        // earlier is left tied to a cancelled manager while the newest one keeps its own.
        final SCRATCHSubscriptionManager newSubscriptionManager = cancelAndRecreateSubscriptionManager();
        newSubscriptionManager.add(fetchObjectListOperation);
        onCellsPagerUpdatedEvent.notifyEvent(new FetchCellsOperationToPagerAdapter(fetchObjectListOperation, newSubscriptionManager));
    }

    private SCRATCHSubscriptionManager cancelAndRecreateSubscriptionManager()
    {
        final SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        SCRATCHSubscriptionManager oldSubscriptionManager = currentOperationSubscriptionManager.getAndSet(newSubscriptionManager);
        // On the first call no manager was set yet, so the value passed here is null.
        SCRATCHCancelableManager.safeCancel(oldSubscriptionManager);
        getLegacySubscriptionManager().add(newSubscriptionManager);
        return newSubscriptionManager;
    }

    
}
