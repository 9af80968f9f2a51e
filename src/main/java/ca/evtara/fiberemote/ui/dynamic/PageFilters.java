/*
 * Holds a page's selectable filter groups and a panel filter, and notifies listeners when the
 * selection is replaced. A replacement fires the "updating" event and then the "updated" event, in
 * that order. Whether the page counts as filtered is decided by an evaluator supplied at
 * construction. Both events are transient, so they are rebuilt after deserialization, after which
 * "updated" fires again and the onObjectDeserialize hook runs.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

public class PageFilters implements Serializable
{
    
    /**
     * Must be Serializable because it is held in a non-transient field of a serializable object;
     * otherwise writing a PageFilters would throw NotSerializableException.
     */
    public interface FilteredEvaluator extends Serializable
    {
        boolean isFiltered(PageFilters pageFilters);
    }

    private List<OptionGroup> optionGroups;
    /**
     * Never assigned in this class, so getPanelsFilter returns null unless a subclass sets it.
     */
    protected Filter<PanelInfo> panelsFilter;

    private FilteredEvaluator filteredEvaluator;

    /**
     * Not serialized. initializeTransients rebuilds both events in the constructor and in
     * readObject; without that they would be null after deserialization, and every notify call
     * would throw NullPointerException.
     */
    private transient ScratchEventImpl<PageFilters> onFiltersSelectionUpdating;
    private transient ScratchEventImpl<PageFilters> onFiltersSelectionUpdated;
    
    public PageFilters(FilteredEvaluator filteredEvaluator, List<OptionGroup> optionGroups)
    {
        // Must run before the notify call below, which needs the event object to exist.
        initializeTransients();
        this.filteredEvaluator = filteredEvaluator;
        this.optionGroups = optionGroups;
        // Fires while the object is still being constructed, before outside code can call
        // onFiltersSelectionUpdated to subscribe.
        onFiltersSelectionUpdated.notifyEvent(this);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Default fields are restored first, then the events are rebuilt and "updated" is fired.
        // The subclass hook runs last, so it sees working events.
        in.defaultReadObject();
        initializeTransients();
        onFiltersSelectionUpdated.notifyEvent(this);
        onObjectDeserialize();
    }

    // To be overridden by subclasses that need to act when the object is deserialized
    protected void onObjectDeserialize()
    {
    }

    private void initializeTransients()
    {
        onFiltersSelectionUpdating = new ScratchEventImpl<PageFilters>(false);
        onFiltersSelectionUpdated = new ScratchEventImpl<PageFilters>(true);
    }
    
    public boolean isFiltered()
    {
        // Delegates entirely to the evaluator, passing this object. A null evaluator makes this
        // throw NullPointerException.
        return filteredEvaluator.isFiltered(this);
    }

    public List<OptionGroup> getOptionGroups()
    {
        return optionGroups;
    }

    /**
     * The caller's list reference is stored as is, not copied. Later changes the caller makes to
     * it show up here, and addOptionGroup adds to it.
     */
    public void updateFiltersSelection(List<OptionGroup> filtersSelection)
    {
        this.optionGroups = filtersSelection;
        // "Updating" subscribers are notified before "updated" subscribers for the same change.
        onFiltersSelectionUpdating.notifyEvent(this);
        onFiltersSelectionUpdated.notifyEvent(this);
    }

    public ScratchEvent<PageFilters> onFiltersSelectionUpdated()
    {
        return onFiltersSelectionUpdated;
    }

    public void subscribeOnFiltersSelectionUpdating(SCRATCHObservable.Callback<PageFilters> callback)
    {
        // "Updating" subscriptions always use the SynchronousQueue instance, while the "updated"
        // event is returned directly so callers choose how to subscribe.
        onFiltersSelectionUpdating.subscribe(callback, SynchronousQueue.getInstance());
    }

    /**
     * Does nothing by default; subclasses may override it to build groups from the pages.
     */
    public void initializeWithPages(PendingList<Page> allPages)
    {
    }
    
    public Filter<PanelInfo> getPanelsFilter()
    {
        return panelsFilter;
    }

    protected void addOptionGroup(CheckboxGroupImpl<PageFilters.PageFilterOptionItemKey> newGroup)
    {
        // Adds to whatever list is currently held. If that list is unmodifiable, the add throws
        // UnsupportedOperationException.
        optionGroups.add(newGroup);
    }

    /**
     * Option-item key whose getKey returns the panel id it was built with.
     */
    public static class PageFilterOptionItemKey implements KeyType
    {
        private String panelId;

        public PageFilterOptionItemKey(String panelId)
        {
            this.panelId = panelId;
        }
        
        @Override
        public String getKey()
        {
            return panelId;
        }
        
    }
    
}
