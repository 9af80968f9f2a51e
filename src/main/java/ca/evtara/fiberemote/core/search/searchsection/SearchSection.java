/*
 * Defines the serializable contract for a search results section and the fixed set of section
 * kinds. Each kind ties a search type to display metadata: a homogeneous-items flag, a localized
 * title, a localized no-results message and an optional sub-message.
 */
package ca.evtara.fiberemote.core.search.searchsection;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.search.SearchType;

import java.io.Serializable;

public interface SearchSection extends Serializable {

    /**
     * Each constant fixes the search type it queries and its localized strings at declaration.
     * CHANNELS, SERIES and PEOPLE are the ones flagged as having homogeneous items. ALL, PROGRAMS,
     * RECORDINGS and ON_DEMAND are not, which fits ALL mixing channel and program items.
     */
    enum Type {
        ALL(SearchType.ALL, false,
                CoreLocalizedStrings.SEARCH_SECTION_ALL_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_ALL_NO_RESULTS_MESSAGE,
                null),
        CHANNELS(SearchType.CHANNEL, true,
                CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_NO_RESULTS_MESSAGE,
                null),
        PROGRAMS(SearchType.PROGRAMS, false,
                CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_NO_RESULTS_MESSAGE,
                null),
        SERIES(SearchType.SERIES, true,
                CoreLocalizedStrings.SEARCH_SECTION_SERIES_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_SERIES_NO_RESULTS_MESSAGE,
                null),
        RECORDINGS(SearchType.RECORDINGS, false,
                CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_NO_RESULTS_MESSAGE,
                null),
        PEOPLE(SearchType.PEOPLE, true,
                CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_NO_RESULTS_MESSAGE,
                null),
        ON_DEMAND(SearchType.ON_DEMAND, false,
                CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE,
                CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_NO_RESULTS_MESSAGE,
                null);

        private final SearchType searchType;
        /**
         * True when every item in the section is expected to be of one kind.
         */
        private final boolean hasHomogeneousItems;
        private final CoreLocalizedStrings sectionTitle;
        private final CoreLocalizedStrings noResultsMessage;
        /**
         * Every constant declared here passes null, so readers of this field must handle a missing
         * sub-message.
         */
        private final CoreLocalizedStrings noResultsSubMessage;


        /**
         * Stores the five values unchanged; no validation, so null is accepted for any of them.
         */
        Type(SearchType searchType,
                    boolean hasHomogeneousItems,
                    CoreLocalizedStrings sectionTitle,
                    CoreLocalizedStrings noResultsMessage,
                    CoreLocalizedStrings noResultsSubMessage) {
            this.searchType = searchType;
            this.hasHomogeneousItems = hasHomogeneousItems;
            this.sectionTitle = sectionTitle;
            this.noResultsMessage = noResultsMessage;
            this.noResultsSubMessage = noResultsSubMessage;
        }
    }

}
