/*
 * Holds a page's current filter option groups and announces selection changes through two
 * observables. updateFiltersSelection replaces the group list, then notifies "updating" and after
 * that "updated". Each notification carries a new wrapper that forwards every call back to this
 * instance. The "updated" observable is also notified at construction and after deserialization.
 * Whether the page counts as filtered is decided by the injected evaluator. Subclasses can set
 * panelsFilter, append groups and hook into deserialization.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class PageFiltersImpl implements PageFilters
{
    /**
     * Not assigned in this class, so getPanelsFilter returns null unless a subclass sets it.
     */
    protected Filter<PanelInfo> panelsFilter;

    private SCRATCHObservableImpl<PageFilters> onFiltersSelectionUpdating = new SCRATCHObservableImpl<PageFilters>(false);
    private SCRATCHObservableImpl<PageFilters> onFiltersSelectionUpdated = new SCRATCHObservableImpl<PageFilters>(true);

    private final PageFilters.FilteredEvaluator filteredEvaluator;
    private List<OptionGroup> optionGroups;

    public PageFiltersImpl(PageFilters.FilteredEvaluator filteredEvaluator, List<OptionGroup> optionGroups)
    {
        this.filteredEvaluator = filteredEvaluator;
        this.optionGroups = optionGroups;

        // Notifying at construction means the "updated" observable already has an event carrying
        // this filter set before any selection change.
        onFiltersSelectionUpdated.notifyEvent(new WeakPageFiltersWrapper(this));
    }

    /**
     * Custom deserialization: after the default field restore, it re-notifies "updated" first and
     * only then runs the subclass hook.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();

        this.onFiltersSelectionUpdated.notifyEvent(new WeakPageFiltersWrapper(this));
        onObjectDeserialize();
    }

    /**
     * This is meant to be overriding by subclass in order to provide a hook after object deserialization
     */
    protected void onObjectDeserialize()
    {
    }

    @Override
    public void initializeWithPages(PendingList<Page> allPages)
    {
    }

    @Override
    public boolean isFiltered()
    {
        // The evaluator receives this instance and decides from its current option groups.
        return filteredEvaluator.isFiltered(this);
    }

    @Override
    public List<OptionGroup> getOptionGroups()
    {
        return this.optionGroups;
    }

    @Override
    public void updateFiltersSelection(List<OptionGroup> optionGroups)
    {
        // The given list is stored by reference, so later changes to it by the caller show through
        // getOptionGroups.
        this.optionGroups = optionGroups;

        // "Updating" is fired before "updated", so its listeners always run before the "updated"
        // listeners for the same change.
        this.onFiltersSelectionUpdating.notifyEvent(new WeakPageFiltersWrapper(this));
        this.onFiltersSelectionUpdated.notifyEvent(new WeakPageFiltersWrapper(this));
    }

    @Override
    public SCRATCHObservable<PageFilters> onFiltersSelectionUpdated()
    {
        return onFiltersSelectionUpdated;
    }

    @Override
    public void subscribeOnFiltersSelectionUpdating(SCRATCHObservable.Callback<PageFilters> callback)
    {
        // Callbacks for "updating" are dispatched through the SCRATCHSynchronousQueue instance
        // rather than a queue chosen by the subscriber.
        onFiltersSelectionUpdating.subscribe(callback, SCRATCHSynchronousQueue.getInstance());
    }

    @Override
    public Filter<PanelInfo> getPanelsFilter()
    {
        return panelsFilter;
    }

    protected void addOptionGroup(CheckboxGroupImpl<PageFilters.OptionItemKey> newGroup)
    {
        // Appends to the current list in place, so the list passed to the constructor or to
        // updateFiltersSelection must be mutable.
        this.optionGroups.add(newGroup);
    }

    /**
     * Forwards every PageFilters call to the delegate. A new wrapper is made for each event, and
     * it does not override equals, so payloads from different events are distinct objects.
     */
    private static class WeakPageFiltersWrapper implements PageFilters
    {
        private final PageFiltersImpl delegate;

        private WeakPageFiltersWrapper(PageFiltersImpl delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public void initializeWithPages(PendingList<Page> allPages)
        {
            delegate.initializeWithPages(allPages);
        }

        @Override
        public boolean isFiltered()
        {
            return delegate.isFiltered();
        }

        @Override
        public List<OptionGroup> getOptionGroups()
        {
            return delegate.getOptionGroups();
        }

        @Override
        public void updateFiltersSelection(List<OptionGroup> filters)
        {
            // Calling this through an event payload re-enters the delegate and fires both events
            // again.
            delegate.updateFiltersSelection(filters);
        }

        @Override
        public SCRATCHObservable<PageFilters> onFiltersSelectionUpdated()
        {
            return delegate.onFiltersSelectionUpdated();
        }

        @Override
        public void subscribeOnFiltersSelectionUpdating(SCRATCHObservable.Callback<PageFilters> callback)
        {
            delegate.subscribeOnFiltersSelectionUpdating(callback);
        }

        @Override
        public Filter<PanelInfo> getPanelsFilter()
        {
            return delegate.getPanelsFilter();
        }

    }
}
