/*
 * Collects panels that arrive one by one and republishes the visible ones as a flat list of row
 * panels. Each VerticalFlowPanel gets a PagerList; its pages build up in verticalSections, with a
 * trailing LoadingDynamicItem while more pages remain. Other panels are kept as they are. Cell
 * changes, and a last non-vertical panel, rebuild a combine-latest subscription over every panel's
 * isVisible observable. Each emission expands vertical panels into rows through the splitter and
 * publishes the result on newPanelListEvent. nextForPanel asks a panel's pager for another page,
 * and cancel tears the subscriptions down.
 */
package ca.evtara.fiberemote.dynamic.util;

import android.util.LongSparseArray;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.PagerList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.VerticalFlowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.model.LoadingRowPanel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsynchronousPanelReceptionManager2 implements SCRATCHCancelable {

    /**
     * Order matters: the combined visibility array is built in this order, so value i of an
     * emission is read against panels.get(i).
     */
    private List<Panel>                                 panels                                     = new CopyOnWriteArrayList<Panel>();
    private SCRATCHSubscriptionManager                  subscriptionManager                        = new SCRATCHSubscriptionManager();
    /**
     * Cells gathered so far for each vertical panel, keyed by getPanelId; while its pager has more
     * pages, the list ends with a single LoadingDynamicItem.
     */
    private LongSparseArray<List<Cell>>                 verticalSections                           = new LongSparseArray<List<Cell>>();
    /**
     * Pager for each vertical panel under the same key, so nextForPanel can request the next page.
     */
    private LongSparseArray<PagerList<Cell>>            sectionPagers                              = new LongSparseArray<PagerList<Cell>>();
    private SCRATCHObservableImpl<List<Panel>>          newPanelListEvent                          = new SCRATCHObservableImpl<List<Panel>>(false);
    /**
     * Replaced on every notifyListenerWithNewPanels call; the token of the previous subscription
     * is cancelled before a new one is made.
     */
    private SCRATCHObservableCombineLatest              currentCombinedVisibleObservables;
    private SCRATCHObservable.Token                     currentCombinedVisibleObservablesSubscriptionToken;
    private VerticalFlowPanelSplitter2 panelSplitter;

    public AsynchronousPanelReceptionManager2(VerticalFlowPanelSplitter2 panelSplitter) {
        this.panelSplitter = panelSplitter;
    }

    public SCRATCHObservable<List<Panel>> newPanelListEvent() {
        return newPanelListEvent;
    }

    /**
     * A null panel is not stored, but with isLastPanel set it still falls through to the else
     * branch and triggers a publish.
     */
    public void receivedNewPanel(final Panel panel, boolean isLastPanel) {
        if (panel != null) {
            panels.add(panel);
        }

        if (panel instanceof VerticalFlowPanel) {
            final VerticalFlowPanel verticalSection = (VerticalFlowPanel) panel;
            final PagerList<Cell> cellPagerList = new PagerList<Cell>(
                    EnvironmentFactory.currentServiceFactory.provideOperationQueue(),
                    verticalSection.onCellsPagerUpdated(),
                    verticalSection.getTitle());

            // On invalidation the panel's cells are dropped and rebuilt from the pager's full
            // current item list. This holds the manager's monitor, the same lock processNewCells
            // uses, so the remove and the rebuild cannot interleave with a page being appended.
            subscriptionManager.add(cellPagerList.onListInvalidated().subscribe(new SCRATCHObservable.Callback<PagerList<Cell>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, PagerList<Cell> cellPagerList) {
                    synchronized (AsynchronousPanelReceptionManager2.this) {
                        verticalSections.remove(getPanelId(panel));
                        processNewCells(cellPagerList.getItems(), panel, cellPagerList);
                    }
                }
            }));

            // Registered under the panel's key so nextForPanel can find this pager.
            sectionPagers.put(getPanelId(panel), cellPagerList);
            // Each new page carries only its own items, which processNewCells appends to what is
            // already gathered.
            subscriptionManager.add(cellPagerList.onNewItemsEvent()
                    .subscribe(new SCRATCHObservable.Callback<PagerList<Cell>.Page<Cell>>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Cell>.Page<Cell> pageCell) {
                            processNewCells(pageCell.getItems(), panel, pageCell.getPagerList());
                        }
                    }));

            // The attach token goes into subscriptionManager so cancel detaches the pager.
            subscriptionManager.add(cellPagerList.attach());
            // Seeds the panel's entry with whatever the pager holds now and publishes. An empty
            // pager that has more pages yields a list holding only a loading marker.
            processNewCells(cellPagerList.getItems(), panel, cellPagerList);
        }
        else if (isLastPanel) {
            notifyListenerWithNewPanels();
        }
    }

    private synchronized void processNewCells(List<? extends Cell> pageData, Panel panel, PagerList pagerList) {
        List<Cell> verticalSectionCells = verticalSections.get(getPanelId(panel));
        if (verticalSectionCells == null) {
            verticalSectionCells = new ArrayList<Cell>();
            verticalSections.put(getPanelId(panel), verticalSectionCells);
        }

        // Walks backwards so removals do not shift indices still to be visited; this clears the
        // old loading marker before new cells are appended.
        for (int i = verticalSectionCells.size() - 1; i >= 0; i--) {
            Cell cell = verticalSectionCells.get(i);
            if (cell instanceof LoadingDynamicItem) {
                verticalSectionCells.remove(i);
            }
        }

        verticalSectionCells.addAll(pageData);

        // Example: after two pages of 10 cells with more to come, the list holds 20 cells followed
        // by one LoadingDynamicItem.
        if (pagerList.hasNext()) {
            verticalSectionCells.add(new LoadingDynamicItem(pagerList));
        }

        notifyListenerWithNewPanels();
    }

    private synchronized void notifyListenerWithNewPanels() {

        List<SCRATCHObservable<Boolean>> allVisibleObservableList = new ArrayList<SCRATCHObservable<Boolean>>();

        // Visibility observables are taken from the panels present at this call, so later panels
        // need another call to be included.
        for (Panel panel : panels) {
            allVisibleObservableList.add(panel.isVisible());
        }

        SCRATCHCancelableManager.safeCancel(currentCombinedVisibleObservablesSubscriptionToken);
        // Emits an array with the latest visibility value of each panel, in list order.
        currentCombinedVisibleObservables = SCRATCHObservableCombineLatest.newFromList(allVisibleObservableList);
        currentCombinedVisibleObservablesSubscriptionToken = currentCombinedVisibleObservables
                .subscribe(new SCRATCHObservable.Callback<Object[]>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token,
                            Object[] eventData) {
                        List<Panel> localPanels = new ArrayList<Panel>();
                        for (int i = 0; i < eventData.length; i++) {
                            Boolean isVisible = (Boolean) eventData[i];
                            if (isVisible) {
                                // Reads the live list by index, which relies on the alignment with
                                // the array built above.
                                Panel panel = panels.get(i);
                                if (panel instanceof VerticalFlowPanel) {
                                    VerticalFlowPanel verticalFlowPanel = (VerticalFlowPanel) panel;
                                    // May be absent for a panel never processed; nullSafeList is
                                    // applied before splitting.
                                    List<Cell> cells = verticalSections
                                            .get(getPanelId(panel));
                                    // This local shadows the panels field for the rest of the
                                    // block.
                                    List<Panel> panels = panelSplitter
                                            .createSingleRowUIPanels(
                                                    SCRATCHCollectionUtils
                                                            .nullSafeList(cells),
                                                    verticalFlowPanel);
                                    localPanels.addAll(panels);

                                    // Panels after one that is still loading more cells are not shown yet
                                    if (!panels.isEmpty()
                                            && panels.get(panels.size() - 1) instanceof LoadingRowPanel) {
                                        // The break leaves the outer loop. Example: with four
                                        // panels where panel 2 ends in a loading row, panels 3 and
                                        // 4 are left out until panel 2 has no more pages.
                                        break;
                                    }
                                }
                                else {
                                    localPanels.add(panel);
                                }
                            }
                        }
                        // Subscribers get a new list only when it differs from the last one
                        // published.
                        newPanelListEvent.notifyEventIfChanged(localPanels);

                    }
                });
    }

    /**
     * The id's hashCode, widened to long, keys both sparse arrays.
     */
    private long getPanelId(Panel panel) {
        return panel.getId().hashCode();
    }

    /**
     * Does nothing for a null panel or a panel with no pager, which is the case for non-vertical
     * panels. The new page comes back through onNewItemsEvent.
     */
    public void nextForPanel(Panel panel) {
        if (panel != null) {
            PagerList cellPagerList = sectionPagers.get(getPanelId(panel));
            if (cellPagerList != null) {
                cellPagerList.next();
            }
        }
    }

    /**
     * The combined visibility subscription is cancelled first so no further lists are published,
     * then the pager subscriptions and attachments, then the panel list.
     */
    @Override
    public void cancel() {
        currentCombinedVisibleObservables = null;
        SCRATCHCancelableManager.safeCancel(currentCombinedVisibleObservablesSubscriptionToken);
        subscriptionManager.cancel();
        panels.clear();
    }
}
