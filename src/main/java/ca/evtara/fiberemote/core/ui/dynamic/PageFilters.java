package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

/**
 * Set of filters (global or specific to the page, including panels) which could be applied to the
 * provided page node.
 */
public interface PageFilters extends Serializable {

    void initializeWithPages(PendingList<Page> pages);

    /**
     * Returns whether the page is filtered or not.
     */
    boolean isFiltered();

    Filter<PanelInfo> getPanelsFilter();

    List<OptionGroup> getOptionGroups();

    SCRATCHObservable<PageFilters> onFiltersSelectionUpdated();

    /**
     * Takes a callback directly, whereas onFiltersSelectionUpdated hands back the observable
     * instead.
     */
    void subscribeOnFiltersSelectionUpdating(SCRATCHObservable.Callback<PageFilters> callback);

    void updateFiltersSelection(List<OptionGroup> optionGroups);

    interface FilteredEvaluator extends Serializable {
        boolean isFiltered(PageFilters pageFilters);
    }

    /**
     * getKey returns the panel id unchanged. There is no equals or hashCode override, so two keys
     * for one id stay distinct objects.
     */
    class OptionItemKey implements KeyType {

        private final String panelId;

        public OptionItemKey(String panelId) {
            this.panelId = panelId;
        }

        @Override
        public String getKey() {
            return panelId;
        }
    }
}
