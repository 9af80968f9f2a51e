/*
 * Controller for a page made of panels. On attach it builds a PagerList from the page's panels
 * pager and subscribes to each loaded panel's isVisible. It keeps the set of currently visible
 * panels. From that set and whether the pager has more to load, it decides between the activity
 * indicator and the page placeholder. When the list is invalidated, tracking restarts from
 * scratch, while each new page of panels only adds subscriptions. Visibility subscriptions live in
 * their own manager, which is cancelled on detach.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.PagerList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPageController;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PanelsPageControllerImpl extends PageControllerImpl implements PanelsPageController
{

    /**
     * These are transient and rebuilt on every attach; they are only meaningful while attached.
     */
    private transient SCRATCHSubscriptionManager isPanelVisibleSubscriptionManager;
    private transient PagerList<Panel> pagerList;
    private transient Set<Panel> visiblePanels;

    public PanelsPageControllerImpl(PanelsPage page)
    {
        super(page);
    }

    @Override
    public PanelsPage getPage()
    {
        return (PanelsPage) super.getPage();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // A new PagerList is built on each attach from the page's panels-pager updates and its
        // title.
        pagerList = new PagerList<Panel>(EnvironmentFactory.currentEnvironment.provideOperationQueue(), getPage().onPanelsPagerUpdated(), getPage().getTitle());
        monitorPanels(subscriptionManager);
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();

        // Visibility subscriptions are not in the attach manager, so they must be cancelled here
        // separately.
        SCRATCHCancelableManager.safeCancel(isPanelVisibleSubscriptionManager);
    }

    private void monitorPanels(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Reset before the first subscription, so the visible set and the manager exist before any
        // callback can run.
        resetMonitorPanels();
        monitorPanelsIsVisible(pagerList.getItems());

        subscriptionManager.add(pagerList.onListInvalidated().subscribe(new SCRATCHObservable.Callback<PagerList<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Panel> pagerList)
            {
                // Invalidation drops every old visibility subscription and the visible set, then
                // resubscribes to the full current item list.
                resetMonitorPanels();
                monitorPanelsIsVisible(pagerList.getItems());
            }
        }));
        subscriptionManager.add(pagerList.onNewItemsEvent().subscribe(new SCRATCHObservable.Callback<PagerList<Panel>.Page<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Panel>.Page<Panel> newItems)
            {
                // A new page keeps existing subscriptions and only adds ones for the new panels.
                monitorPanelsIsVisible(newItems.getItems());
            }
        }));
    }

    private void resetMonitorPanels()
    {
        // Cancelling the previous manager stops callbacks from panels of an invalidated list, so
        // they can no longer change the new visible set.
        SCRATCHCancelableManager.safeCancel(isPanelVisibleSubscriptionManager);
        isPanelVisibleSubscriptionManager = new SCRATCHSubscriptionManager();

        visiblePanels = new HashSet<Panel>();
    }

    private void monitorPanelsIsVisible(List<? extends Panel> panels)
    {
        for (Panel panel : panels)
        {
            isPanelVisibleSubscriptionManager.add(panel.isVisible().subscribe(new PanelIsVisibleCallback(panel)));
        }
        // Recomputed even when the list is empty, so a page with no panels still gets its
        // indicator and placeholder set.
        updateShouldShowActivityIndicatorAndPagePlaceholder();
    }

    private void updateShouldShowActivityIndicatorAndPagePlaceholder()
    {
        // With no visible panel and more to load, the indicator shows and the placeholder is
        // cleared. With no visible panel and nothing more, the pager list's placeholder shows.
        // With any visible panel, neither shows.
        setShouldShowActivityIndicator(visiblePanels.isEmpty() && pagerList.hasNext());
        setPagePlaceholder(pagerList.hasNext() || !visiblePanels.isEmpty()
                ? null
                : pagerList.getPagePlaceholder());
    }

    private class PanelIsVisibleCallback implements SCRATCHObservable.Callback<Boolean>
    {
        private final Panel panel;

        PanelIsVisibleCallback(Panel panel)
        {
            this.panel = panel;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isVisible)
        {
            // A null value is treated the same as false, so it removes the panel from the visible
            // set.
            if (Boolean.TRUE.equals(isVisible))
            {
                // Because a set is used, repeated true events for the same panel do not count it
                // twice.
                visiblePanels.add(panel);
            }
            else
            {
                visiblePanels.remove(panel);
            }
            updateShouldShowActivityIndicatorAndPagePlaceholder();
        }
    }

}
