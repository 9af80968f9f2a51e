/*
 * Base for panels that list cells from a paged list: doConfigure installs the subclass's adapter,
 * fills it from items already loaded, subscribes to invalidation and new-page events, then
 * restores the scroll position after a post. Adapter updates from the subscriptions run on the
 * UI-thread dispatch queue, and requests for the next page go through the adapter's loading
 * listener. doPrepareForReuse saves the current position into the pager list and cancels all
 * subscriptions, so a reused view stops receiving the old list's events.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentCellFactory;
import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.FlowPanelViewData;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.PagerList;

import com.dralanor.coffeeshop.barista.adapter.LoadingAdapter;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public abstract class FlowPanelView extends PanelView<FlowPanelViewData>
{

    /**
     * Holds every subscription made in prepareCellsData; cancelAll in doPrepareForReuse drops them
     * together.
     */
    CancelableManager canceller = new CancelableManager();

    public FlowPanelView(Context context)
    {
        super(context);
    }

    public FlowPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlowPanelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected abstract void doSetAdapterOnListView();

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    protected void doPrepareForReuse()
    {
        // Saving the position on the pager list lets a later configure with the same data scroll
        // back through restoreListViewPosition.
        int firstVisiblePosition = getCurrentPosition();
        viewData.getCellPagerList().setCurrentPosition(firstVisiblePosition);
        canceller.cancelAll();
    }

    @Override
    protected void doConfigure(FlowPanelViewData viewData)
    {
        final FlowPanelViewData finalViewData = viewData;
        doSetAdapterOnListView();
        prepareCellsData(viewData);
        // Posted so the restore runs later on the UI thread, after the adapter filled by
        // prepareCellsData has been queued for layout.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                restoreListViewPosition(finalViewData);
            }
        });
    }

    private void prepareCellsData(final FlowPanelViewData viewData)
    {
        // Clearing first keeps cells from previous data out of the reused adapter.
        cellAdapter.clear();
        PagerList<Cell> cellPagerList = viewData.getCellPagerList();
        canceller.add(cellPagerList.onListInvalidated().subscribe(new SCRATCHObservable.Callback<PagerList<Cell>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Cell> eventData)
            {
                // An invalidated list restarts from empty; the loading row shows only if more
                // pages remain.
                cellAdapter.clear();
                cellAdapter.setLoading(eventData.hasNext());
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        canceller.add(cellPagerList.onNewItemsEvent().subscribe(new SCRATCHObservable.Callback<PagerList.PagerListPage>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList.PagerListPage eventData)
            {
                processCells(eventData.getItems());
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        cellAdapter.setOnLoadingListener(new LoadingAdapter.OnLoadingListener()
        {
            @Override
            public void onLoadNextPage(int page)
            {
                viewData.getCellPagerList().next();
            }
        });

        // Items already loaded are shown directly; with none, only the loading state is set and
        // pages arrive through the subscriptions.
        if (cellPagerList.getItems().isEmpty())
        {
            cellAdapter.setLoading(cellPagerList.hasNext());
        }
        else
        {
            processCells(cellPagerList.getItems());
        }
    }

    private void processCells(List<? extends Cell> cells)
    {
        List<CellViewData> cellViewDatas = DynamicContentCellFactory.wrapCellsViewDataFromBO(cells);
        // Checked before adding, so the subclass can put an inline header only in front of a batch
        // that arrives while the content is empty.
        boolean contentEmpty = isContentEmpty();
        if (contentEmpty)
        {
            addInlineHeaderIfRequired(cellViewDatas);
        }
        for (CellViewData cellViewData : cellViewDatas)
        {
            cellViewData.setCellSize(DynamicContentCellFactory.getCellSizeFromPanelSize(viewData));
            cellViewData.setParentPanelFlowStyle(PanelFlowStyle.HORIZONTAL);
        }
        if (cellViewDatas.size() > 0)
        {
            cellAdapter.addAll(cellViewDatas);
        }

        // Runs even for an empty batch so the loading row reflects whether further pages exist.
        cellAdapter.setLoading(viewData.getCellPagerList().hasNext());
    }

    protected abstract int getCurrentPosition();

    protected abstract void restoreListViewPosition(FlowPanelViewData viewData);

    protected abstract void addInlineHeaderIfRequired(List<CellViewData> cellViewDatas);
}
