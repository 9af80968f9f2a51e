/*
 * Base for flow-panel data sources fed by an observable of list states. On attach it subscribes to
 * the subclass's observable. A pending state becomes a shared placeholder pager and an error state
 * becomes an empty pager. A success runs the list through filterSuccessValueList and the cell
 * decorator, and the decorator's callback publishes a new list-backed pager on
 * onCellsPagerUpdated.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public abstract class FlowPanelCellsDataSourceFromObservableStateList<T> extends AttachableOnce implements FlowPanelCellsDataSource
{

    /**
     * A single static instance, so notifyEventIfChanged can skip repeated pending states instead
     * of republishing an identical placeholder.
     */
    private static final Pager<Cell> PENDING_PAGER = new SimplePager<Cell>();

    private final CellDecorator<? super T> cellDecorator;
    private SCRATCHObservableImpl<Pager<Cell>> cellsPagerObservable;

    public FlowPanelCellsDataSourceFromObservableStateList(CellDecorator<? super T> cellDecorator)
    {
        this.cellDecorator = cellDecorator;
        // Created once in the constructor, so listeners from onCellsPagerUpdated keep the same
        // observable across updates.
        cellsPagerObservable = new SCRATCHObservableImpl<Pager<Cell>>(true);
    }

    @Override
    protected void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        this.getObservable(subscriptionManager).subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<List<T>>>(subscriptionManager)
        {

            @Override
            protected void onEvent(SCRATCHObservableStateData<List<T>> eventData)
            {
                if (eventData.isPending())
                {
                    cellsPagerObservable.notifyEventIfChanged(PENDING_PAGER);
                }
                else if (eventData.hasErrors())
                {
                    cellsPagerObservable.notifyEventIfChanged(PagerAdapterFromList.createEmpty());
                }
                else
                {
                    // Subclasses may narrow or reorder the successful list here before it is
                    // turned into cells.
                    List<T> data = filterSuccessValueList(eventData.getData());
                    cellDecorator.createCellsFromList(data, new CellDecorator.CellCreatedCallback()
                    {

                        @Override
                        public void onCellsCreated(List<Cell> cells)
                        {
                            // Successful results always publish a fresh pager with notifyEvent,
                            // unlike the pending and error branches that use notifyEventIfChanged.
                            cellsPagerObservable.notifyEvent(new PagerAdapterFromList<Cell>(cells, 100));
                        }

                    });
                }
            }

        });
    }

    /**
     * Default hook keeps the list as received.
     */
    protected List<T> filterSuccessValueList(List<T> data)
    {
        return data;
    }

    protected abstract SCRATCHObservable<SCRATCHObservableStateData<List<T>>> getObservable(SCRATCHSubscriptionManager subscriptionManager);

    @Override
    public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated()
    {
        return cellsPagerObservable;
    }

}
