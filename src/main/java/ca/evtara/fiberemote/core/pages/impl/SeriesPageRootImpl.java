/*
 * Exposes a series page's panels as a list of pages, loading the whole panel pager before anything
 * is published. On activate it attaches the series page, wraps its panel pager in a PagerList and
 * subscribes to that list's invalidation and new-item events, both of which feed updatePages. That
 * method gathers panels and keeps asking for the next pager page, publishing through the inherited
 * pagesObservable only when no page is left. Each FlowPanel becomes its own page holding one
 * vertical adapter, and other panel types are dropped. Subscriptions live in one manager that
 * activate replaces and deactivate cancels.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamiccontent.BaseVodDynamicContentRoot;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageRoot;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.PagerList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.VerticalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesPageRootImpl extends BaseVodDynamicContentRoot implements SeriesPageRoot
{
    private final SCRATCHObservable<String> text1Observable = new SCRATCHSingleValueObservable<String>(CoreLocalizedStrings.APP_DYNAMIC_CONTENT_VOD_ASSET.get());
    
    private final SeriesPage seriesPage;
    /**
     * Not serialized and set only by activate and updatePages, so after deserialization both stay
     * null until the next activate.
     */
    private transient PagerList<Panel> sectionsPagerList;
    /**
     * Panels gathered so far across pager pages; cleared on every invalidation and replaced, not
     * mutated, on every append.
     */
    private transient List<Panel> sectionsPagerListPanels;
    
    // Temporary list of cancelable we keep for the activate life cycle
    private transient SCRATCHSubscriptionManager subscriptionManager;
    private final SCRATCHOperationQueue operationQueue;

    public SeriesPageRootImpl(SeriesPage seriesPage, ApplicationPreferences applicationPreferences, SCRATCHOperationQueue operationQueue)
    {
        super(applicationPreferences);
        this.seriesPage = seriesPage;
        this.operationQueue = operationQueue;
        initializeTransients();
    }

    /**
     * Keeps FlowPanels in input order, one page each; the page carries the panel's title while the
     * wrapped panel reports none. For panels [flow A, other B, flow C] the result has two pages, A
     * then C.
     */
    private static PendingArrayList<Page> getPagesForPanels(List<Panel> panels)
    {
        List<Page> pages = new ArrayList<Page>(panels.size());
        for (Panel panel : panels)
        {
            if (panel instanceof FlowPanel)
            {
                pages.add(new SimplePage(panel.getTitle(), Collections.<Panel> singletonList(new FlowPanelToVerticalFlowPanel((FlowPanel) panel)), true, null,
                        null));
            }
        }
        return new PendingArrayList<Page>(pages);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Transient fields come back null from deserialization, so the subscription manager is
        // rebuilt here just as the constructor does.
        initializeTransients();
    }

    private void initializeTransients()
    {
        this.subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public synchronized void activate()
    {
        super.activate();
        // Cancels handles from any earlier activation so that activating twice doesn't leave two
        // sets of callbacks running.
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
        subscriptionManager = new SCRATCHSubscriptionManager();

        subscriptionManager.add(seriesPage.attach());
        sectionsPagerList = new PagerList<Panel>(operationQueue, seriesPage.onPanelsPagerUpdated(), seriesPage.getTitle());
        // An invalidation throws away every gathered panel and restarts loading from an empty
        // list.
        subscriptionManager.add(sectionsPagerList.onListInvalidated().subscribe(new SCRATCHObservable.Callback<PagerList<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Panel> panelPagerList)
            {
                updatePages(null);
            }
        }));
        // Each delivered page of panels is appended, which then either requests the next page or
        // publishes.
        subscriptionManager.add(sectionsPagerList.onNewItemsEvent().subscribe(new SCRATCHObservable.Callback<PagerList<Panel>.Page<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerList<Panel>.Page<Panel> newItems)
            {
                updatePages(newItems.getItems());
            }
        }));
        // Attached only after both subscriptions exist; this handle and the series page's are
        // released together when the manager is cancelled.
        subscriptionManager.add(sectionsPagerList.attach());
        // Starts the first load by publishing an empty pending list and clearing the accumulator.
        updatePages(null);
    }

    private synchronized void updatePages(final List<? extends Panel> newPanels)
    {
        // Null means start over: observers first receive an empty pending list, then panels are
        // gathered again from nothing.
        if (newPanels == null)
        {
            pagesObservable.notifyEvent(new PendingArrayList<Page>());
            sectionsPagerListPanels = new ArrayList<Panel>();
        }
        else
        {
            // A new list is built so the field is swapped for a joined copy rather than changed in
            // place.
            final List<Panel> joinedList = new ArrayList<Panel>(sectionsPagerListPanels.size() + newPanels.size());
            joinedList.addAll(sectionsPagerListPanels);
            joinedList.addAll(newPanels);
            sectionsPagerListPanels = joinedList;
        }
        // Loading chains through events: next() leads to the new-items callback in activate, which
        // calls back here. With pager pages of 3 and 2 panels, pages are published once, after all
        // 5 panels are joined.
        if (sectionsPagerList.hasNext())
        {
            sectionsPagerList.next();
        }
        else
        {
            pagesObservable.notifyEvent(new PendingArrayList<Page>(getPagesForPanels(sectionsPagerListPanels)));
        }
    }

    @Override
    public synchronized void deactivate()
    {
        super.deactivate();
        // Releases the series page, the pager list and both callbacks; gathered panels stay in the
        // field until the next activate resets them.
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
    }

    @Override
    public void invalidateData()
    {
        // Only forwards to the series page; no state in this root is reset here.
        seriesPage.refresh();
    }

    @Override
    public String getTitle()
    {
        return seriesPage.getTitle();
    }

    /**
     * Presents a FlowPanel as a VerticalFlowPanel, forwarding every call to the wrapped panel
     * except getTitle.
     */
    private static class FlowPanelToVerticalFlowPanel implements VerticalFlowPanel
    {

        private final FlowPanel flowPanel;

        FlowPanelToVerticalFlowPanel(FlowPanel flowPanel)
        {
            this.flowPanel = flowPanel;
        }

        @Override
        public SCRATCHObservable<Boolean> isVisible()
        {
            return flowPanel.isVisible();
        }

        @Override
        public void setIsVisible(Boolean newVisibleState)
        {
            flowPanel.setIsVisible(newVisibleState);
        }

        @Override
        public SCRATCHCancelable attach()
        {
            return flowPanel.attach();
        }

        @Override
        public void detach()
        {
            flowPanel.detach();
        }

        @Override
        public String getId()
        {
            return flowPanel.getId();
        }

        @Override
        public String getTitle()
        {
            // The enclosing page built by getPagesForPanels already carries the panel's title, so
            // the adapter reports none.
            return null;
        }

        @Override
        public CmsContentType getContentType()
        {
            return flowPanel.getContentType();
        }

        @Override
        public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated()
        {
            return flowPanel.onCellsPagerUpdated();
        }

        @Override
        public FlowPanel.ItemType itemType()
        {
            return flowPanel.itemType();
        }

        @Override
        public FlowPanelEmptyInfo getEmptyInfo()
        {
            return flowPanel.getEmptyInfo();
        }
    }
}
