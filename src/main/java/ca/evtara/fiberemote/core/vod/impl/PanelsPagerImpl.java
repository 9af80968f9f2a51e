/*
 * Loads a page's panels through a fetch operation, drops those the panel filter rejects, and
 * passes the rest through an EmptyFlowPanelsWatchDog before they reach the pager. The fetch result
 * goes to onFetchPanelsOperationCallback, which hands passing panels to the watchdog and then
 * calls noMoreItems. The watchdog answers with onNewPanelReceived for each panel it releases and
 * onFetchPanelsCompleted at the end, which either appends a text panel or ends the data. The
 * watchdog, the operation and every subscription share one subscription manager, so cancel tears
 * them all down together.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.NScreenLoggerLevels;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilterUtils;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.TextPanelImpl;
import ca.evtara.fiberemote.core.vod.impl.page.FetchCmsPagePanelsOperation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

class PanelsPagerImpl extends SimplePager<Panel> implements PanelsPager, SCRATCHCancelable {
    /**
     * Holds the watchdog, the fetch operation and every subscription made in this class, so one
     * cancel() call releases all of them.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final Logger logger;

    private final FetchCmsPagePanelsOperation fetchPanelsOperation;
    private final PagePlaceholder filteredOutEmptyPagePlaceholder;
    private final Filter<PanelInfo> panelFilter;

    /**
     * Number of panels the filter rejected in the last executed fetch. It is reset at the start of
     * each executed result and read by getEmptyPagePlaceholder.
     */
    private int filteredOutPanelCount;
    private final String allEmptyFlowPanelsText;
    private final EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog;

    PanelsPagerImpl(final String pageTitle, final FetchCmsPagePanelsOperation fetchPanelsOperation,
                    PagePlaceholder emptyPagePlaceholder, PagePlaceholder filteredOutEmptyPagePlaceholder, Filter<PanelInfo> panelFilter, String allEmptyFlowPanelsText) {
        this.logger = LoggerFactory.withName(PanelsPagerImpl.class)
                .addSubName(pageTitle)
                .withMinimumLoggingLevel(NScreenLoggerLevels.DYNAMIC_PANELS)
                .build();

        this.fetchPanelsOperation = fetchPanelsOperation;
        this.emptyPagePlaceholder = emptyPagePlaceholder;
        this.filteredOutEmptyPagePlaceholder = filteredOutEmptyPagePlaceholder;
        // The fetch callback calls passesFilter on this field without checking it for null, so it
        // depends on the value nullSafeFilter returns.
        this.panelFilter = FilterUtils.nullSafeFilter(panelFilter);
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;

        emptyFlowPanelsWatchDog = new EmptyFlowPanelsWatchDog(pageTitle);
        // The watchdog and both of its subscriptions are registered before the fetch starts, so
        // its events already have listeners when panels arrive.
        subscriptionManager.add(emptyFlowPanelsWatchDog);
        subscriptionManager.add(emptyFlowPanelsWatchDog.onNewPanelReceived().subscribe(new OnNewPanelReceivedFromWatchDogHandler()));
        subscriptionManager.add(emptyFlowPanelsWatchDog.onFetchPanelsCompleted().subscribe(new OnFetchPanelsCompletedFromWatchDogHandler()));

        // The fetch starts from the constructor, so a caller needs no extra call after building
        // the pager.
        startFetchPanelsOperation();
    }

    private void startFetchPanelsOperation() {
        // Without an operation the pager ends at once with no data.
        if (fetchPanelsOperation != null) {
            subscriptionManager.add(fetchPanelsOperation);
            // Subscribing before start() ensures the finish callback is attached before the
            // operation can finish.
            subscriptionManager.add(fetchPanelsOperation.didFinishEvent().subscribe(new FetchPanelsOperationCallback()));

            fetchPanelsOperation.start();
        } else {
            logger.d("startFetchPanelsOperation() --> fetchPanelsOperation is null --> noMoreData()");
            noMoreData();
        }
    }

    /**
     * Handles the finished fetch. Panels go to the filter and then the watchdog, whose events
     * drive the pager, so the pager gets no data directly here. A result that is neither executed
     * nor errored is ignored. Example: with 5 panels and 2 rejected, filteredOutPanelCount ends at
     * 2 and the watchdog receives 3.
     */
    private synchronized void onFetchPanelsOperationCallback(final SCRATCHOperationResult<List<Panel>> fetchPanelsOperationResult) {
        if (fetchPanelsOperationResult.isExecuted()) {
            filteredOutPanelCount = 0;
            final List<Panel> panels = fetchPanelsOperationResult.getSuccessValue();

            for (Panel panel : panels) {
                if (panelFilter.passesFilter(panel)) {
                    emptyFlowPanelsWatchDog.addPanel(panel);
                } else {
                    filteredOutPanelCount++;
                }
            }
            logger.d("startFetchPanelsOperation() --> panel count = %d --> noMoreData() (Filtered count = %d)", panels.size(), filteredOutPanelCount);
            // Called only after every passing panel has been added, so the watchdog has the full
            // set before it is told the input is over.
            emptyFlowPanelsWatchDog.noMoreItems();
        } else if (fetchPanelsOperationResult.hasErrors()) {
            logger.d("startFetchPanelsOperation() --> errorOccurredFetchingPanels --> noMoreData()");
            // On failure the watchdog is told first, then the pager ends its data directly instead
            // of waiting for a watchdog completion event.
            emptyFlowPanelsWatchDog.errorOccurredFetchingPanels();
            noMoreData();
        }
    }

    private void onNewPanelReceived(Panel panel) {
        logger.d("OnNewPanelReceivedFromWatchDogHandler.onEvent");
        // Panels the watchdog releases are appended to the pager one at a time.
        addData(panel, true);
    }

    private void onFetchPanelsCompleted(EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog) {
        logger.d("OnFetchPanelsCompletedFromWatchDogHandler.onEvent");
        // When only empty-flow panels reached the watchdog and a text is configured, a text panel
        // is added and noMoreData is not called on this path. With no text, the data simply ends.
        if (emptyFlowPanelsWatchDog.hasOnlyEmptyFlowPanels() && allEmptyFlowPanelsText != null) {
            addData(new TextPanelImpl(allEmptyFlowPanelsText), false);
        } else {
            noMoreData();
        }
    }

    /**
     * Forwards the fetch result to the outer pager; the two handlers below forward watchdog events
     * in the same way.
     */
    private class FetchPanelsOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<Panel>>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<Panel>> fetchPanelsOperationResult) {
            final PanelsPagerImpl strongThis = PanelsPagerImpl.this;
            if (strongThis != null) {
                strongThis.onFetchPanelsOperationCallback(fetchPanelsOperationResult);
            }
        }
    }

    private class OnNewPanelReceivedFromWatchDogHandler implements SCRATCHObservable.Callback<Panel> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Panel panel) {
            final PanelsPagerImpl strongThis = PanelsPagerImpl.this;
            if (strongThis != null) {
                strongThis.onNewPanelReceived(panel);
            }
        }
    }

    private class OnFetchPanelsCompletedFromWatchDogHandler implements SCRATCHObservable.Callback<EmptyFlowPanelsWatchDog> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog) {
            final PanelsPagerImpl strongThis = PanelsPagerImpl.this;
            if (strongThis != null) {
                strongThis.onFetchPanelsCompleted(emptyFlowPanelsWatchDog);
            }
        }
    }

    @Override
    public PagePlaceholder getEmptyPagePlaceholder() {
        // Example: if the last fetch rejected 1 of 4 panels, the filtered-out placeholder is
        // returned. With 0 rejected, or before any executed fetch, the plain placeholder is
        // returned.
        return (filteredOutPanelCount > 0) ? filteredOutEmptyPagePlaceholder : emptyPagePlaceholder;
    }

    @Override
    public void cancel() {
        // Cancels the watchdog, the operation and all subscriptions registered in the manager.
        subscriptionManager.cancel();
    }
}
