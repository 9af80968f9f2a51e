/*
 * Fills a panel pager from another Pager<Panel> and passes every panel through an
 * EmptyFlowPanelsWatchDog, like PanelsPagerImpl but with no filter and no text panel for an
 * all-empty result. The watchdog and its subscriptions go into a subscription manager supplied by
 * the caller, who controls their lifetime. The watchdog receives nothing until
 * startFetchPanelsOperation is called.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.PagerAdapterToList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class SimplePanelsPager extends SimplePager<Panel> implements PanelsPager {
    private final Pager<Panel> panelPager;
        private final EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog;

    /**
     * The watchdog handlers are attached here, before any fetch, so they are in place when panels
     * arrive.
     */
    public SimplePanelsPager(final String nameForLogging, Pager<Panel> panelPager, final SCRATCHSubscriptionManager subscriptionManager) {
        this.panelPager = panelPager;

        emptyFlowPanelsWatchDog = new EmptyFlowPanelsWatchDog(nameForLogging);
        subscriptionManager.add(emptyFlowPanelsWatchDog);
        subscriptionManager.add(emptyFlowPanelsWatchDog.onNewPanelReceived().subscribe(new OnNewPanelReceivedFromWatchDogHandler()));
        subscriptionManager.add(emptyFlowPanelsWatchDog.onFetchPanelsCompleted().subscribe(new OnFetchPanelsCompletedFromWatchDogHandler()));

    }

    public void startFetchPanelsOperation() {
        // The adapter's doAllItemsAvailable hook receives the full list from panelPager. Each
        // panel goes to the watchdog in order, and then the watchdog is told the input has ended.
        new PagerAdapterToList<Panel>(panelPager) {

            @Override
            protected void doAllItemsAvailable(List<Panel> panelList) {
                for (Panel panel : panelList) {
                    emptyFlowPanelsWatchDog.addPanel(panel);
                }
                emptyFlowPanelsWatchDog.noMoreItems();
            }
        };
    }

    private class OnNewPanelReceivedFromWatchDogHandler implements SCRATCHObservable.Callback<Panel> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Panel panel) {
            final SimplePanelsPager strongThis = SimplePanelsPager.this;
            if (strongThis != null) {
                // Each released panel is appended with the same flag PanelsPagerImpl uses for
                // watchdog panels.
                strongThis.addData(panel, true);
            }
        }
    }

    private class OnFetchPanelsCompletedFromWatchDogHandler implements SCRATCHObservable.Callback<EmptyFlowPanelsWatchDog> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EmptyFlowPanelsWatchDog emptyFlowPanelsWatchDog) {
            final SimplePanelsPager strongThis = SimplePanelsPager.this;
            if (strongThis != null) {
                // Completion always ends the data, whatever panels the watchdog saw.
                strongThis.noMoreData();
            }
        }
    }
}
