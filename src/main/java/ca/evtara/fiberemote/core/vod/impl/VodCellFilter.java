/*
 * Filters dynamic cells by provider subscription state, chosen from a panel qualifier. Three
 * filters are defined: one passes everything, and the other two keep only subscribed or only
 * unsubscribed provider banners.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodProviderBannerItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.Map;

public enum VodCellFilter implements Filter<Cell> {

    NONE {
        @Override
        public boolean passesFilter(Cell object) {
            return true;
        }
    },

    INCLUDE_ONLY_SUBSCRIBED_PROVIDERS {
        @Override
        public boolean passesFilter(Cell object) {
            // Cells must be VodProviderBannerItem; any other cell type throws ClassCastException
            // here and in the unsubscribed filter.
            return ((VodProviderBannerItem) object).isSubscribed();
        }
    },

    INCLUDE_ONLY_UNSUBSCRIBED_PROVIDERS {
        @Override
        public boolean passesFilter(Cell object) {
            return ((VodProviderBannerItem) object).isSubscribed() == false;
        }
    };

    public static VodCellFilter createFilterFromPanelQualifiers(Map<String, String> qualifiers) {
        // A missing key or an empty value turns filtering off.
        String filterString = SCRATCHCollectionUtils.nullSafeMap(qualifiers).get("filter-provider-subscribed");
        if (SCRATCHStringUtils.isNullOrEmpty(filterString)) {
            return NONE;
        } else {
            // Boolean.parseBoolean accepts only "true", ignoring case, so any other text, such as
            // "yes", selects the unsubscribed filter.
            return Boolean.parseBoolean(filterString) ? INCLUDE_ONLY_SUBSCRIBED_PROVIDERS : INCLUDE_ONLY_UNSUBSCRIBED_PROVIDERS;
        }
    }

}
