package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.ui.dynamic.SimplePager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Page whose panels are served by a SimplePager. The pager and the update event are transient and
 * are rebuilt from panels and hasMoreData on deserialization.
 */
public class SimplePage implements PanelsPage
{
    private transient ScratchEventImpl<Pager<Panel>> onPanelsPagerUpdated;
    private transient SimplePager<Panel> simplePanelPager;
    protected final String title;
    public final EmptyPagePlaceholder emptyPagePlaceholder;
    private transient PageRefresher pageRefresher;

    // This is sent to the deserialized pager
    private List<Panel> panels;
    private boolean hasMoreData;

    /**
     * Creates a simple page where we can specify if the page is still waiting for new panels. "Waiting for more items" means that some loading is in progress and more items could potentially show up.
     * 
     * @param title
     *            The title of the page
     * @param emptyPagePlaceholder
     *            The placeholder to show when the page has no panels and we are not waiting for more.
     * @param pageRefresher
     *            The object used to refresh this page
     * @return the new page
     */
    public static SimplePage createSimplePageWaitingForMoreItems(String title, EmptyPagePlaceholder emptyPagePlaceholder, PageRefresher pageRefresher)
    {
        Validate.notNull(title);
        // The list starts empty with hasMoreData true, so the page counts as still loading rather
        // than empty.
        return new SimplePage(title, new ArrayList<Panel>(), true, emptyPagePlaceholder, pageRefresher);
    }

    /**
     * Creates a page with the given panels; note that the title can't be null
     * 
     * @param title
     *            The title of the page
     * @param panels
     *            The page panels
     */
    public SimplePage(String title, List<Panel> panels)
    {
        this(title, panels, false, null, null);
    }

    public SimplePage(String title, List<Panel> panels, boolean hasMoreData, EmptyPagePlaceholder emptyPagePlaceholder, PageRefresher pageRefresher)
    {
        // This must come first, because resetPanelPager notifies onPanelsPagerUpdated, which would
        // otherwise be null.
        this.initializeTransients();

        Validate.notNull(title);

        this.title = title;
        this.emptyPagePlaceholder = emptyPagePlaceholder;
        this.pageRefresher = pageRefresher;

        // This list is serialized. addPanels, replacePanels and removeAllPanels keep this field up
        // to date.
        this.panels = panels;
        this.hasMoreData = hasMoreData;

        // This replaces the pager from initializeTransients with one that carries the empty-page
        // placeholder.
        resetPanelPager();
        this.simplePanelPager.addDataList(panels, hasMoreData);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Transient fields are null after the default read, so they are rebuilt in the same order
        // as in the constructor.
        in.defaultReadObject();

        this.initializeTransients();
        this.resetPanelPager();
        this.simplePanelPager.addDataList(this.panels, this.hasMoreData);
    }

    private void initializeTransients()
    {
        this.onPanelsPagerUpdated = new ScratchEventImpl<Pager<Panel>>(true);
        this.simplePanelPager = new SimplePager<Panel>();
    }

    private void resetPanelPager()
    {
        this.simplePanelPager = new SimplePager<Panel>();
        this.simplePanelPager.setEmptyPagePlaceholder(this.emptyPagePlaceholder);
        // Listeners receive the new pager. The previous one is no longer fed.
        this.onPanelsPagerUpdated.notifyEvent(this.simplePanelPager);
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    /**
     * Add a new page of data.
     * 
     * @param newPanels
     *            the new list of panels
     * @param waitingForMoreItems
     *            indicates if there is more data or not.
     */
    public synchronized void addPanels(List<Panel> newPanels, boolean waitingForMoreItems)
    {
        // No pager-updated event is sent here. The data goes into the current pager.
        this.simplePanelPager.addDataList(newPanels, waitingForMoreItems);
        List<Panel> allPanels = new ArrayList<Panel>(this.panels);
        allPanels.addAll(newPanels);
        this.panels = allPanels;
        this.hasMoreData = waitingForMoreItems;
    }

    public synchronized void replacePanels(List<Panel> newPanels, boolean waitingForMoreItems)
    {
        // The pager is swapped rather than cleared, and listeners are notified so they move to the
        // new one.
        this.simplePanelPager = new SimplePager<Panel>(newPanels, waitingForMoreItems);
        this.panels = newPanels;
        this.hasMoreData = waitingForMoreItems;
        this.simplePanelPager.setEmptyPagePlaceholder(this.emptyPagePlaceholder);
        this.onPanelsPagerUpdated.notifyEvent(this.simplePanelPager);
    }

    public synchronized void removeAllPanels()
    {
        // Listeners receive a new, empty pager.
        this.resetPanelPager();
        this.panels = new ArrayList<Panel>();
        this.hasMoreData = true;
    }

    @Override
    public ScratchEvent<Pager<Panel>> onPanelsPagerUpdated()
    {
        return this.onPanelsPagerUpdated;
    }

    /**
     * Add one panel to the Page
     * 
     * @param panel
     * @param waitingForMoreItems
     */
    public void addPanel(Panel panel, boolean waitingForMoreItems)
    {
        this.addPanels(Collections.singletonList(panel), waitingForMoreItems);
    }

    @Override
    public PageFilters getPageFilters()
    {
        // This page has no filters.
        return null;
    }

    /**
     * Refreshes the page panels
     */
    @Override
    public void refresh()
    {
        // Pages built without a refresher, such as those from the two-argument constructor, ignore
        // refresh.
        if (this.pageRefresher != null)
        {
            this.pageRefresher.refresh();
        }
    }
}
