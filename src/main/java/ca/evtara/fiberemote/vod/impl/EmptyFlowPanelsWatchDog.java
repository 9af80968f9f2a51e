/*
 * Tracks the panels of a page and reports which ones should be shown, in the order they were
 * added, even though a flow panel's visibility is only known once the first page of its cells has
 * arrived. Each added panel takes a slot in a ParallelAsyncExecutionList and fills it with a
 * PanelDataReady, either at once or later from a pager callback through setPanelEmptyState. The
 * callback subscribed to the list's in-sequence completions stores each result, fires
 * onNewPanelReceived for displayable panels, and fires onFetchPanelsCompleted when it reaches the
 * sentinel added by noMoreItems. Changes to a flow panel's emptiness after its first report bypass
 * the list and fire onPanelVisibilityChanged instead.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;

import com.google.j2objc.annotations.Weak;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to incoming panels and detects if only empty flow panels are present.
 */
public class EmptyFlowPanelsWatchDog {
    /**
     * Sentinel used both as the tag and the result of the final slot; the ordered callback
     * recognises it by identity, not by equals.
     */
    private static final Object NO_MORE_ITEMS_TAG = new Object();

    private boolean isInError;
    /**
     * Fired either by the ordered callback when it reaches the sentinel slot, or directly by
     * errorOccurredFetchingPanels.
     */
    private final ScratchEventImpl<EmptyFlowPanelsWatchDog> onFetchPanelsCompleted = new ScratchEventImpl<EmptyFlowPanelsWatchDog>(false);

    /**
     * Map all panels, keep a reference of the flowpanel and the emptystate (flow panel only)
     */
    private final Map<Panel, Boolean> allPanels = new HashMap<>();
    /**
     * Only flow panels whose cells were checked through their pager get an entry here, so flow
     * panels with empty info and non-flow panels never count towards hasOnlyEmptyFlowPanels.
     */
    private final Map<FlowPanel, Boolean> panelEmptyStateMap = new HashMap<>();

    private final ScratchEventImpl<Panel> onNewPanelReceived = new ScratchEventImpl<Panel>(false);
    private final ScratchEventImpl<Panel> onPanelVisibilityChanged = new ScratchEventImpl<Panel>(true);

    private final ParallelAsyncExecutionList parallelAsyncExecutionList = new ParallelAsyncExecutionList(null);

    public EmptyFlowPanelsWatchDog() {
        parallelAsyncExecutionList.setAutomaticCleanupAfterCompletion(false);
        // Subscribing in the constructor means every slot completed later by addPanel or
        // noMoreItems reaches the ordered callback.
        parallelAsyncExecutionList.getOnOperationCompletedInSequence().subscribe(onOrderedOperationCompleted());
    }

    private SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData> onOrderedOperationCompleted() {
        return new OnOrderedOperationCompletedEventDataCallback(this);
    }

    public ScratchEvent<Panel> onNewPanelReceived() {
        return onNewPanelReceived;
    }

    /**
     * Triggered when the empty state of an already received flow panel changes.
     * It is up to you to check if it should be added to the grid and if it is already in the grid
     */
    public ScratchEvent<Panel> onPanelVisibilityChanged() {
        return onPanelVisibilityChanged;
    }

    public ScratchEventImpl<EmptyFlowPanelsWatchDog> onFetchPanelsCompleted() {
        return onFetchPanelsCompleted;
    }

    public void addPanel(Panel newPanel) {
        // The slot is registered before any completion so that executionCompleted refers to a
        // known tag, and the order of addPanel calls sets the order of the ordered callbacks.
        parallelAsyncExecutionList.add(newPanel);

        if (newPanel instanceof FlowPanel) {
            final FlowPanel flowPanel = (FlowPanel) newPanel;
            // A flow panel carrying empty info is shown whether or not it has cells, so its slot
            // completes immediately as displayable.
            if (flowPanel.getEmptyInfo() != null) {
                // for sure, this panel should be visible, it has empty data.
                parallelAsyncExecutionList.executionCompleted(newPanel, new PanelDataReady(newPanel, true));
            } else {
                // This slot stays open until the pager callback reports the first page through
                // setPanelEmptyState.
                checkIfFlowPanelContainsCells(flowPanel);
            }
        } else {
            parallelAsyncExecutionList.executionCompleted(newPanel, new PanelDataReady(newPanel, true));
        }
    }

    /**
     * Returns true when no checked flow panel has cells, including when none has been checked yet;
     * for example {A: true, B: false} stops at B and returns false.
     */
    public boolean hasOnlyEmptyFlowPanels() {
        boolean returnValue = true;

        for (Boolean value : panelEmptyStateMap.values()) {
            if (!value) {
                returnValue = false;
                break;
            }
        }

        return returnValue;
    }

    private void checkIfFlowPanelContainsCells(FlowPanel flowPanel) {
        // The subscription is kept, so every later pager update re-checks the panel and can flip
        // its state after the first report.
        flowPanel.onCellsPagerUpdated().subscribe(new CheckIfFlowPanelContainsCellsPagerCallBack(flowPanel, this));
    }

    /**
     * The first report for a panel completes its slot in the execution list. A later report with a
     * different value updates the stored state and fires onPanelVisibilityChanged. A repeated
     * identical value is ignored.
     */
    private synchronized void setPanelEmptyState(FlowPanel flowPanel, Boolean isEmpty) {
        Boolean previousEmptyState = panelEmptyStateMap.get(flowPanel);
        if (previousEmptyState == null) {
            panelEmptyStateMap.put(flowPanel, isEmpty);
            // The synchronized first-report check lets only one caller see null, so a slot is
            // never completed twice; a panel with isEmpty true completes as not displayable.
            parallelAsyncExecutionList.executionCompleted(flowPanel, new PanelDataReady(flowPanel, !isEmpty));
        } else if (!isEmpty.equals(previousEmptyState)) {
            // state changed from false to true and vice versa
            panelEmptyStateMap.put(flowPanel, isEmpty);
            // After the slot is completed, changes no longer go through the execution list and are
            // reported only through this event.
            onPanelVisibilityChanged.notifyEvent(flowPanel);
        }
    }

    public void noMoreItems() {
        // Added after all the panels, the sentinel takes the last position, so
        // onFetchPanelsCompleted fires only once every earlier slot has been delivered.
        parallelAsyncExecutionList.add(NO_MORE_ITEMS_TAG);
        parallelAsyncExecutionList.executionCompleted(NO_MORE_ITEMS_TAG, NO_MORE_ITEMS_TAG);
    }

    public void errorOccurredFetchingPanels() {
        // The error path skips the execution list and fires completion at once, even if panel
        // slots are still pending.
        isInError = true;
        onFetchPanelsCompleted.notifyEvent(this);
    }

    /**
     * Decides a flow panel's emptiness from the first page of its cell pager each time the pager
     * is updated.
     */
    private static class CheckIfFlowPanelContainsCellsPagerCallBack implements SCRATCHObservable.Callback<Pager<Cell>> {
        private final FlowPanel flowPanel;
        @Weak
        private final EmptyFlowPanelsWatchDog parent;

        public CheckIfFlowPanelContainsCellsPagerCallBack(FlowPanel flowPanel, EmptyFlowPanelsWatchDog parent) {
            this.flowPanel = flowPanel;
            this.parent = parent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Cell> cellPager) {
            Pager.PageDataIterator<Cell> cellPageDataIterator = cellPager.pageDataIterator();
            if (parent != null) {
                // A pager with no pages is reported empty without fetching anything.
                if (!cellPageDataIterator.hasNext()) {
                    parent.setPanelEmptyState(flowPanel, true);
                } else {
                    // Subscribing before calling next() ensures the response triggered by next()
                    // is not missed.
                    cellPageDataIterator.onNextPageReceived().subscribeOnce(new SCRATCHObservable.Callback<Pager.PageData<Cell>>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Cell> eventData) {
                            if (flowPanel != null && parent != null) {
                                // A failed page counts as empty, as does a successful page whose
                                // items are null or empty.
                                boolean isEmpty = !eventData.isSuccess() || SCRATCHCollectionUtils.isNullOrEmpty(eventData.getItems());
                                parent.setPanelEmptyState(flowPanel, isEmpty);
                            }
                        }
                    });
                    // Requests the first page; its result arrives through the one-shot callback
                    // above.
                    cellPageDataIterator.next();
                }
            }
        }
    }

    /**
     * Receives the slot results in sequence; every non-sentinel result is a PanelDataReady, which
     * makes the cast below valid.
     */
    private class OnOrderedOperationCompletedEventDataCallback implements SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData> {
        @Weak
        private final EmptyFlowPanelsWatchDog outerWatchDog;

        public OnOrderedOperationCompletedEventDataCallback(EmptyFlowPanelsWatchDog outerWatchDog) {
            this.outerWatchDog = outerWatchDog;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData eventData) {
            if (eventData.getTag() == NO_MORE_ITEMS_TAG) {
                onFetchPanelsCompleted.notifyEvent(outerWatchDog);
            } else {
                PanelDataReady panelDataReady = (PanelDataReady) eventData.getResult();

                // Hidden panels are recorded too, with the value false.
                allPanels.put(panelDataReady.panel, panelDataReady.shouldDisplayPanel);

                if (panelDataReady.shouldDisplayPanel) {
                    onNewPanelReceived.notifyEvent(panelDataReady.panel);
                }
            }
        }
    }

    /**
     * Contains the data of the panel and information telling the ui if it should be visible or not.
     */
    private class PanelDataReady {
        public final Panel panel;
        public final boolean shouldDisplayPanel;

        public PanelDataReady(Panel panel, boolean shouldDisplayPanel) {
            this.panel = panel;
            this.shouldDisplayPanel = shouldDisplayPanel;
        }
    }
}
