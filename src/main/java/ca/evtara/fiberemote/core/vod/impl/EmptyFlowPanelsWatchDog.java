/*
 * Decides which dynamic panels should be shown and reports them as each decision is made. A panel
 * is shown at once unless it is a FlowPanel without empty info; such a panel is attached, its
 * first page of cells is requested, and it stays visible only if that page loads with items. Each
 * panel is a tag in a ParallelAsyncExecutionList and is marked complete when its visibility is
 * first set. Completions arrive through the list's in-sequence observable and become
 * onNewPanelReceived events, while NO_MORE_ITEMS_TAG, added last by noMoreItems, becomes
 * onFetchPanelsCompleted. The map of decisions is shared with hasOnlyEmptyFlowPanels under the
 * object lock.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.NScreenLoggerLevels;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EmptyFlowPanelsWatchDog implements SCRATCHCancelable {

    /**
     * Sentinel tag that ends the sequence of panel tags; identity is what the callback compares,
     * so no other object can match it.
     */
    private final static Object NO_MORE_ITEMS_TAG = new Object();

    private final Logger logger;
    private final ParallelAsyncExecutionList parallelAsyncExecutionList;
    
    private final SCRATCHObservableImpl<EmptyFlowPanelsWatchDog> onFetchPanelsCompleted = new SCRATCHObservableImpl<EmptyFlowPanelsWatchDog>(false);
    /**
     * Visibility decided so far for each panel; a panel is absent until its first decision.
     */
    private final Map<Panel, Boolean> shouldDisplayPanelStateMap = new HashMap<Panel, Boolean>();
    private final SCRATCHObservableImpl<Panel> onNewPanelReceived = new SCRATCHObservableImpl<Panel>(false);
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public EmptyFlowPanelsWatchDog(String nameForLogging) {
        this.logger = LoggerFactory.withName(EmptyFlowPanelsWatchDog.class)
                                   .addSubName(nameForLogging)
                                   .withMinimumLoggingLevel(NScreenLoggerLevels.DYNAMIC_PANELS)
                                   .build();
        this.parallelAsyncExecutionList = new ParallelAsyncExecutionList(null);
        this.parallelAsyncExecutionList.setAutomaticCleanupAfterCompletion(false);
        SCRATCHObservable<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData> onOperationCompletedInSequence = parallelAsyncExecutionList.getOnOperationCompletedInSequence();
        // Every completion in the list is routed through this one callback, which tells panel tags
        // apart from the sentinel.
        subscriptionManager.add(onOperationCompletedInSequence.subscribe(new OnOrderedOperationCompletedEventDataCallback(this)));
    }

    public SCRATCHObservable<Panel> onNewPanelReceived() {
        return onNewPanelReceived;
    }

    public SCRATCHObservableImpl<EmptyFlowPanelsWatchDog> onFetchPanelsCompleted() {
        return onFetchPanelsCompleted;
    }

    /**
     * The panel joins the execution list before any decision can mark it complete, because the
     * decision may happen synchronously inside this call.
     */
    public void addPanel(Panel newPanel) {
        parallelAsyncExecutionList.add(newPanel);
        // Null marks visibility as undecided until the check below or a later page result sets it.
        newPanel.setIsVisible(null);
        if (newPanel instanceof FlowPanel) {
            FlowPanel flowPanel = (FlowPanel) newPanel;
            // A flow panel with empty info counts as showable even without cells, so no fetch is
            // done for it.
            if (flowPanel.getEmptyInfo() != null) {
                setShouldDisplayPanelState(newPanel, true);
            } else {
                checkIfFlowPanelContainsCells(flowPanel);
            }
        } else {
            setShouldDisplayPanelState(newPanel, true);
        }
    }
    
    /**
     * Records and applies the panel's visibility; only the first decision completes the panel's
     * entry in the list. Later calls, for example after another pager update, change visibility
     * but never report the panel twice.
     */
    private synchronized void setShouldDisplayPanelState(Panel panel, boolean shouldDisplayPanel) {
        Boolean previousShouldDisplayPanelState = shouldDisplayPanelStateMap.put(panel, shouldDisplayPanel);
        logger.d("name = %s (visible = %s)", panel.getTitle(), shouldDisplayPanel ? "true" : "false");
        panel.setIsVisible(shouldDisplayPanel);
        if (previousShouldDisplayPanelState == null) {
            parallelAsyncExecutionList.executionCompleted(panel, null);
        }
    }

    private void checkIfFlowPanelContainsCells(FlowPanel flowPanel) {
        // The callback is registered before attach, so a pager update raised while attaching still
        // reaches it; the attach handle goes into subscriptionManager, so cancel also undoes it.
        subscriptionManager.add(flowPanel.onCellsPagerUpdated().subscribe(new CheckIfFlowPanelContainsCellsCallback(this, flowPanel)));
        subscriptionManager.add(flowPanel.attach());
    }
    
    /**
     * Reacts to each new cell pager of a flow panel by requesting its first page, or hides the
     * panel when the pager has no page to give.
     */
    private static class CheckIfFlowPanelContainsCellsCallback implements SCRATCHObservable.Callback<Pager<Cell>> {

        private final EmptyFlowPanelsWatchDog weakParent;
        private final FlowPanel flowPanel;

        CheckIfFlowPanelContainsCellsCallback(EmptyFlowPanelsWatchDog parent, FlowPanel flowPanel) {
            this.weakParent = parent;
            this.flowPanel = flowPanel;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Cell> cellPager) {
            EmptyFlowPanelsWatchDog parent = this.weakParent;
            if (parent != null) {
                Pager.PageDataIterator<Cell> cellPageDataIterator = cellPager.pageDataIterator();
                if (cellPageDataIterator.hasNext()) {
                    // subscribeOnce is registered before next() so a page delivered during next()
                    // is still seen, and only that first page decides visibility.
                    parent.subscriptionManager.add(
                            cellPageDataIterator.onNextPageReceived().subscribeOnce(new FirstPageReceivedCallback(parent, flowPanel)));
                    cellPageDataIterator.next();
                } else {
                    parent.setShouldDisplayPanelState(flowPanel, false);
                }
            }
        }

        private static class FirstPageReceivedCallback implements SCRATCHObservable.Callback<Pager.PageData<Cell>> {
            private final EmptyFlowPanelsWatchDog weakParent;
            private final FlowPanel flowPanel;

            FirstPageReceivedCallback(EmptyFlowPanelsWatchDog weakParent, FlowPanel flowPanel) {
                this.weakParent = weakParent;
                this.flowPanel = flowPanel;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Cell> eventData) {
                EmptyFlowPanelsWatchDog parent = this.weakParent;
                if (parent != null) {
                    // A failed fetch is treated the same as an empty page: either way the panel is
                    // hidden.
                    boolean shouldDisplayPanel = eventData.isSuccess() && SCRATCHCollectionUtils.isNotEmpty(eventData.getItems());
                    parent.setShouldDisplayPanelState(flowPanel, shouldDisplayPanel);
                }
            }
        }
    }

    /**
     * The sentinel is added and completed at once; in-sequence reporting holds its event back
     * until every panel added earlier has been completed.
     */
    public void noMoreItems() {
        this.parallelAsyncExecutionList.add(NO_MORE_ITEMS_TAG);
        this.parallelAsyncExecutionList.executionCompleted(NO_MORE_ITEMS_TAG, null);
    }

    private static class OnOrderedOperationCompletedEventDataCallback implements SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData> {
        private final EmptyFlowPanelsWatchDog weakParent;

        OnOrderedOperationCompletedEventDataCallback(EmptyFlowPanelsWatchDog weakParent) {
            this.weakParent = weakParent;
        }
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData eventData) {
            EmptyFlowPanelsWatchDog parent = this.weakParent;
            if (parent != null) {
                if (eventData.getTag() != NO_MORE_ITEMS_TAG) {
                    parent.onNewPanelReceived.notifyEvent((Panel)eventData.getTag());
                } else {
                    parent.onFetchPanelsCompleted.notifyEvent(parent);
                }
            }
        }
    }

    /**
     * Signals completion at once, without waiting for pending panels or the sentinel.
     */
    public void errorOccurredFetchingPanels() {
        onFetchPanelsCompleted.notifyEvent(this);
    }

    /**
     * Returns true when no decided panel is visible, including when nothing has been decided yet;
     * undecided panels are not counted. Non-flow panels and flow panels with empty info are stored
     * as true, so any of them makes this false.
     */
    public synchronized boolean hasOnlyEmptyFlowPanels() {
        Collection<Boolean> shouldDisplayPanelStates = shouldDisplayPanelStateMap.values();
        for (Boolean shouldDisplayPanel : shouldDisplayPanelStates) {
            if (shouldDisplayPanel) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
