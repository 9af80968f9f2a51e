/*
 * Shows one of exactly two sub-pages at a time, chosen by the selected index of a two-item radio
 * group. While attached, each selection change is pushed into the currentPage state observable.
 * Each change of that state repoints a delegate proxy, so subscribers of onPanelsPagerUpdated
 * follow the chosen sub-page's pager without resubscribing. Both sub-pages stay attached, and both
 * are refreshed, whether shown or not.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageFiltersImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class DualContentPanelsPageImpl extends AttachableMultipleTimes implements PanelsPage
{
    /**
     * Holds the selected sub-page. Its state is set to pending at each attach and becomes a
     * success when a selected index arrives.
     */
    private SCRATCHObservableStateImpl<PanelsPage> currentPage = new SCRATCHObservableStateImpl<>();
    private SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<>(true, true);
    /**
     * Transient, so readObject rebuilds it. It is the single observable handed out by
     * onPanelsPagerUpdated, and only its delegate changes.
     */
    private transient SCRATCHObservableDelegateProxy<Pager<Panel>> panelsPagerObservable;
    private String title;
    private String subRoute;
    private List<PanelsPage> subPages;
    private RadioGroup availablePagesOptions;

    /**
     * Both the sub-page list and the radio group must have exactly two entries, so a selected
     * index of 0 or 1 addresses a sub-page; index 1 shows subPages.get(1). A null list or null
     * options fail validation.
     */
    public DualContentPanelsPageImpl(String title, String subRoute, List<PanelsPage> subPages, RadioGroup availablePagesOptions)
    {
        Validate.notNull(subPages);
        Validate.notNull(availablePagesOptions);
        Validate.isTrue(subPages.size() == 2, "subPages.size() == 2");
        Validate.isTrue(availablePagesOptions.itemCount() == 2, "availablePagesOptions.itemCount() == 2");

        this.title = title;
        this.subRoute = subRoute;
        this.subPages = subPages;
        this.availablePagesOptions = availablePagesOptions;

        initializeTransients();
    }

    private void initializeTransients()
    {
        panelsPagerObservable = new SCRATCHObservableDelegateProxy<>();
    }

    /**
     * Deserialization leaves transient fields null, so the proxy is recreated after the default
     * fields are read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    /**
     * Sets currentPage to pending before subscribing, so the state stays pending until a selection
     * arrives, even if this page was attached before.
     */
    @Override
    protected void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        currentPage.notifyPending();

        subscriptionManager.add(availablePagesOptions.selectedIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer selectedIndex)
            {
                currentPage.notifySuccess(subPages.get(selectedIndex));
            }
        }));
        subscriptionManager.add(currentPage.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<PanelsPage>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<PanelsPage> eventData)
            {
                PanelsPage panelsPage = eventData.getData();

                // The pending pager is set first, so a state without a page, such as pending,
                // leaves subscribers on a pending pager rather than on the previous sub-page's
                // panels.
                panelsPagerObservable.setDelegate(createNewPendingSimplePagerObservable());

                if (panelsPage != null)
                {
                    panelsPagerObservable.setDelegate(panelsPage.onPanelsPagerUpdated());
                }
            }
        }));


        // Each attach token goes into the manager, so the sub-pages' attachments are released
        // together with this page's other subscriptions.
        for (PanelsPage subPage : subPages)
        {
            subscriptionManager.add(subPage.attach());
        }
    }

    /**
     * Returns a new observable wrapping a SimplePager with a null panel list and its flag set. It
     * is used while no sub-page is known.
     */
    private SCRATCHObservable<Pager<Panel>> createNewPendingSimplePagerObservable()
    {
        return new SCRATCHObservableImpl<>(true, new SimplePager<Panel>(null, true));
    }

    @Override
    public RadioGroup availablePagesOptions()
    {
        return availablePagesOptions;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Uses the selected sub-page's filters only when the last state is a success. Before attach,
     * while pending or after a failure, it returns an empty filter set whose evaluator reports
     * nothing as filtered.
     */
    @Override
    public PageFilters getPageFilters()
    {
        SCRATCHObservableStateData<PanelsPage> lastResult = currentPage.getLastResult();
        return lastResult != null && lastResult.isSuccess() ? lastResult.getData().getPageFilters() : createEmptyPageFilters();
    }

    private PageFilters createEmptyPageFilters()
    {
        return new PageFiltersImpl(new PageFilters.FilteredEvaluator()
        {
            @Override
            public boolean isFiltered(PageFilters pageFilters)
            {
                return false;
            }
        }, new ArrayList<>());
    }

    /**
     * Refreshes both sub-pages, not only the selected one.
     */
    @Override
    public void refresh()
    {
        for (Page subPage : subPages)
        {
            subPage.refresh();
        }
    }

    /**
     * Notifies only when the value differs from the last one.
     */
    @Override
    public void setVisibility(boolean visible)
    {
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility()
    {
        return visibility;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated()
    {
        return panelsPagerObservable;
    }
}
