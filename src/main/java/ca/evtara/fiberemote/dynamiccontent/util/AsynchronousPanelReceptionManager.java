/*
 * Gathers panels as they arrive and republishes the whole ordered list to the listener on the UI
 * thread after each change. For each vertical flow panel, the cells are collected per header id
 * from its pager, and a LoadingUICell is appended while more pages remain. Each rebuild hands
 * those cells to the VerticalFlowPanelSplitter, which turns them into row panels. The rebuild
 * stops after the first vertical panel whose rows end in a loading row, so later panels appear
 * only once that one is fully paged.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.VerticalFlowPanelViewData;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.PagerList;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsynchronousPanelReceptionManager {

    /**
     * Received panels in arrival order; the copy-on-write list lets the rebuild iterate a snapshot
     * while receivedNewPanel, which is not synchronized, adds to it.
     */
    private List<PanelViewData> panels = new CopyOnWriteArrayList<>();
    /**
     * Holds every received panel and every pager subscription so unsubscribeAll cancels them in
     * one call.
     */
    private CancelableManager canceller = new CancelableManager();
    /**
     * Cells shown so far for each vertical panel, keyed by header id and guarded by the instance
     * lock.
     */
    private Map<Long, List<Cell>> verticalSections = new HashMap<>();
    /**
     * Pager of each vertical panel by header id, looked up by nextForPanel.
     */
    private Map<Long, PagerList<Cell>> sectionPagers = new HashMap<>();
    private VerticalFlowPanelSplitter panelSplitter;
    private Listener listener;

    public static interface Listener {
        public void onNewPanelList(List<PanelViewData> panelList);
    }

    public AsynchronousPanelReceptionManager(VerticalFlowPanelSplitter panelSplitter, Listener listener) {
        this.panelSplitter = panelSplitter;
        this.listener = listener;
    }

    public void receivedNewPanel(final PanelViewData panel) {
        panels.add(panel);

        canceller.add(panel);

        if (panel instanceof VerticalFlowPanelViewData) {
            VerticalFlowPanelViewData verticalPanel = (VerticalFlowPanelViewData) panel;
            PagerList<Cell> cellPagerList = verticalPanel.getCellPagerList();

            // On invalidation the section is dropped and rebuilt from the pager's current items
            // under the manager's lock, so a page event cannot land between the removal and the
            // refill.
            canceller.add(cellPagerList.onListInvalidated().subscribe(new SCRATCHObservable.Callback<PagerList<Cell>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Cell> eventData) {
                    synchronized (AsynchronousPanelReceptionManager.this) {
                        verticalSections.remove(panel.getHeaderId());
                        processNewPage(eventData.getItems(), panel, eventData.hasNext());
                    }
                    notifyListenerWithNewPanels();
                }
            }));

            sectionPagers.put(panel.getHeaderId(), cellPagerList);

            canceller.add(cellPagerList.onNewItemsEvent().subscribe(new SCRATCHObservable.Callback<PagerList.PagerListPage>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList.PagerListPage eventData) {
                    processNewPage(eventData.getItems(), panel, eventData.getPagerList().hasNext());
                }
            }));

            // Seeds the section with items the pager already holds; this also gives the first
            // notification for a vertical panel, which is why only other panel types notify
            // directly.
            processNewPage(cellPagerList.getItems(), panel, cellPagerList.hasNext());
        } else {
            notifyListenerWithNewPanels();
        }
    }

    /**
     * For example, a section [A, B, loading] given page [C, D] becomes [A, B, C, D] when hasNext
     * is false, or [A, B, C, D, loading] when it is true.
     */
    private synchronized void processNewPage(List<? extends Cell> pageData, PanelViewData panel, boolean hasNext) {
        List<Cell> verticalSectionCells = verticalSections.get(panel.getHeaderId());
        if (verticalSectionCells == null) {
            verticalSectionCells = new ArrayList<Cell>();
            verticalSections.put(panel.getHeaderId(), verticalSectionCells);
        }

        // remove all LoadingUICell objects
        for (int i = verticalSectionCells.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indices of unvisited cells valid after remove(i).
            Cell cell = verticalSectionCells.get(i);
            if (cell instanceof LoadingUICell) {
                verticalSectionCells.remove(i);
            }
        }

        verticalSectionCells.addAll(pageData);

        if (hasNext) {
            verticalSectionCells.add(new LoadingUICell());
        }

        notifyListenerWithNewPanels();
    }

    private synchronized void notifyListenerWithNewPanels() {
        final List<PanelViewData> localPanels = new ArrayList<>();

        for (PanelViewData panel : panels) {
            if (!(panel instanceof VerticalFlowPanelViewData)) {
                localPanels.add(panel);
            } else {
                List<Cell> cells = verticalSections.get(panel.getHeaderId());
                List<PanelViewData> panelViewDatas = panelSplitter.createSingleRowUIPanels(cells, panel);
                localPanels.addAll(panelViewDatas);

                // With panels [P1, V, P2] where V's rows end in a loading row, the published list
                // holds P1 and V's rows but not P2.
                if (!panelViewDatas.isEmpty() && panelViewDatas.get(panelViewDatas.size() - 1) instanceof LoadingUIRowPanelViewData) {
                    break;
                }
            }
        }

        // The listener is captured here, so a list queued before unsubscribeAll nulls it is still
        // delivered.
        final Listener localListener = listener;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (localListener != null) {
                    localListener.onNewPanelList(localPanels);
                }
            }
        });
    }

    /**
     * Because panels is cleared first, the final notification delivers an empty list.
     */
    public void unsubscribeAll() {
        canceller.cancelAll();
        panels.clear();
        panelSplitter.resetLeftOverWidth();
        notifyListenerWithNewPanels();
        listener = null;
    }

    /**
     * A null item is ignored; otherwise its header id must belong to a vertical panel already
     * received, since the pager lookup is dereferenced directly.
     */
    public void nextForPanel(PanelViewData item) {
        if (item == null) {
            return;
        }

        sectionPagers.get(item.getHeaderId()).next();
    }
}
