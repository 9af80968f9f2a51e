/*
 * Holds a titled page of panels and exposes them to observers as a SimplePager, which is swapped
 * for a new one whenever the panel set is reset or replaced. The title is either a fixed string or
 * a localized key that is resolved on each read. Alongside the pager, the page keeps its own
 * panels list and hasMoreData flag, so deserialisation can rebuild the transient pager and
 * observables from them. The mutating methods are synchronized, and refresh requests and refresh
 * actions are passed to an optional PageRefresher.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimplePage extends AttachableMultipleTimes implements PanelsPage
{
    /** Only one of title or titleKey is set */
    protected final String title;
    protected final CoreLocalizedStrings titleKey;

    private EmptyPagePlaceholder emptyPagePlaceholder;

    /**
     * The pager currently handed to observers; reset, replacePanels and setNoPanel replace it with
     * a new pager rather than clearing it.
     */
    private transient SimplePager<Panel> simplePanelPager;
    private transient SCRATCHObservableImpl<Pager<Panel>> onPanelsPagerUpdated;
    /**
     * Total item count published to observers; it stays NO_ITEMS_COUNT unless replacePanels is
     * given a count.
     */
    private transient SCRATCHObservableImpl<Integer> itemsCount;

    private final SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<Boolean>(true, false);

    /**
     * May be null, in which case refresh and addRefreshAction do nothing.
     */
    protected final transient PageRefresher pageRefresher;

    /**
     * The current panels and flag; add, replace and remove calls keep them up to date, so
     * readObject rebuilds the pager from these.
     */
    private List<Panel> panels;
    private boolean hasMoreData;

    /** Creates a SimplePage with the given panels, no more data expected */
    public SimplePage(final String title, final List<Panel> panels)
    {
        // Delegates with a null placeholder and a null refresher, so refresh on a page built this
        // way does nothing.
        this(title, panels, false, null, null);
    }

    public SimplePage(final CoreLocalizedStrings titleKey, final List<Panel> panels, boolean hasMoreData, EmptyPagePlaceholder emptyPagePlaceholder, final PageRefresher pageRefresher)
    {
        // The transients must exist before resetPanelPager runs, because it notifies
        // onPanelsPagerUpdated and itemsCount.
        initializeTransients();
        Validate.notNull(titleKey);
        this.titleKey = titleKey;
        this.title = null;

        this.emptyPagePlaceholder = emptyPagePlaceholder;
        this.pageRefresher = pageRefresher;

        this.panels = panels;
        this.hasMoreData = hasMoreData;

        // Publishes a fresh empty pager first and then fills it, so subscribers already hold the
        // pager that receives the data.
        this.resetPanelPager();
        this.simplePanelPager.addDataList(panels, hasMoreData);
    }

    public SimplePage(final String title, final List<Panel> panels, boolean hasMoreData, EmptyPagePlaceholder emptyPagePlaceholder, final PageRefresher pageRefresher)
    {
        initializeTransients();
        Validate.notNull(title);

        this.titleKey = null;
        this.title = title;

        this.emptyPagePlaceholder = emptyPagePlaceholder;
        this.pageRefresher = pageRefresher;

        this.panels = panels;
        this.hasMoreData = hasMoreData;

        this.resetPanelPager();
        this.simplePanelPager.addDataList(panels, hasMoreData);
    }

    /**
     *  Creates an empty SimplePage waiting for more items.
     */
    public static SimplePage createSimplePageWaitingForMoreItems(final String title, EmptyPagePlaceholder emptyPagePlaceholder, final PageRefresher pageRefresher)
    {
        Validate.notNull(title);
        // The new ArrayList belongs to the page, and passing true for hasMoreData marks the page
        // as awaiting items.
        return new SimplePage(title, new ArrayList<Panel>(), true, emptyPagePlaceholder, pageRefresher);
    }

    /**
     *  Creates an empty SimplePage waiting for more items.
     */
    public static SimplePage createSimplePageWaitingForMoreItems(final CoreLocalizedStrings title, EmptyPagePlaceholder emptyPagePlaceholder, final PageRefresher pageRefresher)
    {
        Validate.notNull(title);
        return new SimplePage(title, new ArrayList<Panel>(), true, emptyPagePlaceholder, pageRefresher);
    }

    /*
     * Rebuilds the transient fields after deserialisation
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        // Restores title, titleKey, placeholder, panels and hasMoreData first, because the pager
        // rebuild below reads them.
        inputStream.defaultReadObject();
        initializeTransients();
        resetPanelPager();
        simplePanelPager.addDataList(panels, hasMoreData);
    }

    private void initializeTransients()
    {
        this.onPanelsPagerUpdated = new SCRATCHObservableImpl<Pager<Panel>>(true);
        // Starts at NO_ITEMS_COUNT, the same value that resetPanelPager publishes.
        this.itemsCount = new SCRATCHObservableImpl<Integer>(true, NO_ITEMS_COUNT);
        this.simplePanelPager = new SimplePager<Panel>();
    }

    private void resetPanelPager()
    {
        this.simplePanelPager = new SimplePager<Panel>();
        this.simplePanelPager.setEmptyPagePlaceholder(this.emptyPagePlaceholder);
        // Subscribers receive the new pager while it is still empty; the caller adds data
        // afterwards if it has any.
        this.onPanelsPagerUpdated.notifyEvent(simplePanelPager);
        // Fires only when the count differs from the current value.
        this.itemsCount.notifyEventIfChanged(NO_ITEMS_COUNT);
    }

    @Override
    public String getTitle()
    {
        // A key-based title is looked up again on every call rather than cached.
        return titleKey != null ? titleKey.get() : this.title;
    }

    public synchronized void addPanels(final List<Panel> panels, boolean waitingForMoreItems)
    {
        // Appends to the existing pager without sending an onPanelsPagerUpdated event, so
        // subscribers keep the pager they already hold.
        simplePanelPager.addDataList(panels, waitingForMoreItems);
        // Builds a new list instead of appending in place, so a list passed to a constructor or to
        // replacePanels is never modified here.
        List<Panel> allPanels = new ArrayList<Panel>(this.panels);
        allPanels.addAll(panels);
        this.panels = allPanels;
        this.hasMoreData = waitingForMoreItems;
    }

    public synchronized void replacePanels(final List<Panel> panels, boolean waitingForMoreItems)
    {
        // Passing NO_ITEMS_COUNT clears any total that was published earlier.
        replacePanels(panels, NO_ITEMS_COUNT, waitingForMoreItems);
    }

    /**
     *
     * @param panels
     *      The new panels of this page.
     * @param itemsCount
     *      The total number of items in this page.
     * @param waitingForMoreItems
     *      Whether more items are expected.
     */
    public synchronized void replacePanels(final List<Panel> panels, int itemsCount, boolean waitingForMoreItems)
    {
        // don't call resetPanelPager here because we have the data
        this.simplePanelPager = new SimplePager<Panel>(panels, waitingForMoreItems);
        // The list is stored as given, not copied; a later addPanels call copies it before
        // appending.
        this.panels = panels;
        this.hasMoreData = waitingForMoreItems;
        this.simplePanelPager.setEmptyPagePlaceholder(this.emptyPagePlaceholder);
        // Observers get the already-filled pager in a single event, unlike resetPanelPager, which
        // publishes an empty pager first.
        this.onPanelsPagerUpdated.notifyEvent(simplePanelPager);
        this.itemsCount.notifyEventIfChanged(itemsCount);
    }

    public synchronized void removeAllPanels()
    {
        resetPanelPager();
        this.panels = new ArrayList<Panel>();
        // Recorded as true so that readObject rebuilds an empty pager that is still awaiting
        // items.
        this.hasMoreData = true;
    }

    public synchronized void setNoPanel()
    {
        // A null list with false builds a pager that expects no more data, unlike removeAllPanels,
        // which records hasMoreData as true.
        this.simplePanelPager = new SimplePager<Panel>(null, false);
        this.panels = new ArrayList<Panel>();
        this.hasMoreData = false;
        this.simplePanelPager.setEmptyPagePlaceholder(this.emptyPagePlaceholder);
        this.onPanelsPagerUpdated.notifyEvent(simplePanelPager);
        this.itemsCount.notifyEventIfChanged(NO_ITEMS_COUNT);
    }

    @Override
    public RadioGroup availablePagesOptions()
    {
        // No page options are offered, so callers get null.
        return null;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated()
    {
        return onPanelsPagerUpdated;
    }

    public void addPanel(final Panel panel, boolean waitingForMoreItems)
    {
        this.addPanels(Collections.singletonList(panel), waitingForMoreItems);
    }

    @Override
    public PageFilters getPageFilters()
    {
        // Builds a new filter object on every call; its evaluator never reports filtering and its
        // list is empty.
        return new PageFiltersImpl(new PageFilters.FilteredEvaluator()
                                   {
                                       @Override
                                       public boolean isFiltered(PageFilters pageFilters)
                                       {
                                           return false;
                                       }
                                   }, new ArrayList<>());
    }

    @Override
    public void refresh()
    {
        if (this.pageRefresher != null)
        {
            this.pageRefresher.refresh();
        }
    }

    @Override
    public void setVisibility(boolean visible)
    {
        // Setting the current visibility again fires no event.
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility()
    {
        return visibility;
    }


    public void addRefreshAction(PageRefresher.RefreshAction action, Object refreshSourceKey)
    {
        // Without a refresher the action is dropped.
        if (this.pageRefresher != null)
        {
            this.pageRefresher.addRefreshAction(action, refreshSourceKey);
        }
    }

    public void setEmptyPlaceHolder(EmptyPagePlaceholder emptyPlaceHolder)
    {
        // The current pager keeps its old placeholder; the new value applies only to pagers built
        // later by reset, replacePanels or setNoPanel.
        this.emptyPagePlaceholder = emptyPlaceHolder;
    }
}
