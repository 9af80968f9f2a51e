/*
 * Pages the panels of a CMS page. On construction it starts the panel fetch, drops and counts the
 * panels the filter rejects, and feeds the rest to an EmptyFlowPanelsWatchDog. The watchdog's
 * events then drive the pager. Each panel it passes on is appended as data. On completion the
 * pager either appends one text panel, when only empty flow panels arrived, or ends its data. A
 * panel visibility change raises onPanelListInvalid. The rejected-panel count decides which
 * empty-page placeholder is returned.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilterUtils;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholderProvider;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.ui.dynamic.TextPanelImpl;
import ca.evtara.fiberemote.vod.impl.page.FetchCmsPagePanelsOperation;

import com.google.j2objc.annotations.Weak;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class PanelsPagerImpl extends SimplePager<Panel> implements EmptyPagePlaceholderProvider, PanelsPager
{
    /**
     * Counts fetched panels rejected by panelFilter. Any nonzero value makes
     * getEmptyPagePlaceholder return the filtered-out placeholder.
     */
    private int filteredOutPanelCount;

    /**
     * Raised with this pager each time the watchdog reports a panel visibility change.
     */
    private final ScratchEventImpl<PanelsPager> onPanelListInvalid = new ScratchEventImpl<PanelsPager>(false);
    private final PagePlaceholder emptyPagePlaceholder;
    private final PagePlaceholder filteredOutEmptyPagePlaceholder;
    private final Filter<PanelInfo> panelFilter;
    private final FetchCmsPagePanelsOperation fetchPanelsOperation;
    private final String allEmptyFlowPanelsText;
    private final EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog;

    public PanelsPagerImpl(FetchCmsPagePanelsOperation fetchPanelsOperation, PagePlaceholder emptyPagePlaceholder,
            PagePlaceholder filteredOutEmptyPagePlaceholder, Filter<PanelInfo> panelFilter,
            String allEmptyFlowPanelsText)
    {
        this.emptyPagePlaceholder = emptyPagePlaceholder;
        this.filteredOutEmptyPagePlaceholder = filteredOutEmptyPagePlaceholder;
        // Wrapped with nullSafeFilter so that the fetch callback can call passesFilter without a
        // null check.
        this.panelFilter = FilterUtils.nullSafeFilter(panelFilter);
        this.fetchPanelsOperation = fetchPanelsOperation;
        this.allEmptyFlowPanelsText = allEmptyFlowPanelsText;
        this.emptyFlowPanelsWatchDog = new EmptyFlowPanelsWatchDog();
        this.emptyFlowPanelsWatchDog.onNewPanelReceived().subscribe(new OnNewPanelReceivedFromWatchDogHandler());
        this.emptyFlowPanelsWatchDog.onFetchPanelsCompleted().subscribe(new OnFetchPanelsCompletedFromWatchDogHandler());
        this.emptyFlowPanelsWatchDog.onPanelVisibilityChanged().subscribe(new OnPanelVisibilityChangedFromWatchDogHandler(this));

        // Kept last in the constructor because the fetch callback uses panelFilter and the
        // watchdog, and its results reach the handlers subscribed above.
        startFetchPanelsOperation();
    }

    /**
     * Subscribes to the finish event before calling start(), so a result delivered right away is
     * still handled.
     */
    private void startFetchPanelsOperation()
    {
        if (fetchPanelsOperation != null)
        {
            fetchPanelsOperation.didFinishEvent().subscribe(
                    new SCRATCHObservable.Callback<SimpleOperationResult<List<Panel>>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SimpleOperationResult<List<Panel>> eventData)
                        {
                            // On an executed result, panels that pass the filter go to the
                            // watchdog in order, and each rejected one only increments
                            // filteredOutPanelCount. For example, with 5 panels and 2 rejected,
                            // the watchdog gets 3 and the count becomes 2. noMoreItems then lets
                            // the watchdog report completion. A result that was not executed is
                            // reported to the watchdog as an error instead.
                            if (eventData.isExecuted())
                            {
                                List<Panel> panelList = eventData.getResultValue();
                                for (Panel panel : panelList)
                                {
                                    if (panelFilter.passesFilter(panel))
                                    {
                                        emptyFlowPanelsWatchDog.addPanel(panel);
                                    }
                                    else
                                    {
                                        filteredOutPanelCount++;
                                    }
                                }
                                emptyFlowPanelsWatchDog.noMoreItems();
                            }
                            else
                            {
                                emptyFlowPanelsWatchDog.errorOccurredFetchingPanels();
                            }
                        }
                    });
            fetchPanelsOperation.start();
        }
        else
        {
            // With no fetch operation the pager ends at once with no panels and a zero
            // filtered-out count, so the plain empty placeholder applies.
            this.noMoreData();
        }
    }

    @Override
    public PagePlaceholder getEmptyPagePlaceholder()
    {
        // The count only becomes nonzero after a fetch result has been processed, so the plain
        // placeholder is returned before that.
        return filteredOutPanelCount > 0 ? filteredOutEmptyPagePlaceholder : this.emptyPagePlaceholder;
    }

    public ScratchEvent<PanelsPager> onPanelListInvalid()
    {
        return this.onPanelListInvalid;
    }

    private class OnPanelVisibilityChangedFromWatchDogHandler implements SCRATCHObservable.Callback<Panel>
    {
        @Weak
        private final PanelsPager outerThis;

        public OnPanelVisibilityChangedFromWatchDogHandler(PanelsPager outerThis)
        {
            this.outerThis = outerThis;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Panel eventData)
        {
            if(outerThis != null)
            {
                onPanelListInvalid.notifyEvent(outerThis);
            }
        }
    }

    private class OnNewPanelReceivedFromWatchDogHandler implements SCRATCHObservable.Callback<Panel>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Panel panel)
        {
            // Appends each panel the watchdog passes on to the pager's data.
            addData(panel, true);
        }
    }

    private class OnFetchPanelsCompletedFromWatchDogHandler implements SCRATCHObservable.Callback<EmptyFlowPanelsWatchDog>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EmptyFlowPanelsWatchDog eventData)
        {
            // When the watchdog saw only empty flow panels and a text was supplied, one text panel
            // is added instead of ending the data. In every other case, including a null text,
            // noMoreData ends the pager.
            if (eventData.hasOnlyEmptyFlowPanels() && (PanelsPagerImpl.this.allEmptyFlowPanelsText != null))
            {
                addData(new TextPanelImpl(PanelsPagerImpl.this.allEmptyFlowPanelsText), false);
            }
            else
            {
                noMoreData();
            }
        }
    }
}
