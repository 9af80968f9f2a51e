/*
 * Defines a search section: a serializable part of the search screen that knows its result kind,
 * the finer section kinds it stands for, its page size and how to run a query that reports to a
 * compound listener. The nested Type enum binds each section kind to a SearchType and to localized
 * keys for its title and its empty-result texts, and resolves those texts only when a getter is
 * called. Implementations match incoming results to a section through the Type's SearchType in
 * receivesResultsOfType.
 */
package ca.evtara.fiberemote.search.searchsection;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.search.CompoundSearchResultListener;
import ca.evtara.fiberemote.search.SearchType;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.io.Serializable;
import java.util.List;

public interface SearchSection extends Serializable
{
    /**
     * Each constant carries, in order, the SearchType sent to the search service, a flag for
     * whether the section's items are all of one kind, and the localized keys for the title, the
     * no-results message and the no-results sub-message.
     */
    enum Type
    {
        ALL(SearchType.ALL, false, CoreLocalizedStrings.SEARCH_SECTION_ALL_TITLE, CoreLocalizedStrings.SEARCH_SECTION_ALL_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_ALL_NO_RESULTS_SUB_MESSAGE),
        CHANNELS(SearchType.CHANNEL, true, CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE, CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_NO_RESULTS_SUB_MESSAGE),
        PROGRAMS(SearchType.PROGRAMS, false, CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE, CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_NO_RESULTS_SUB_MESSAGE),
        SERIES(SearchType.SERIES, true, CoreLocalizedStrings.SEARCH_SECTION_SERIES_TITLE, CoreLocalizedStrings.SEARCH_SECTION_SERIES_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_SERIES_NO_RESULTS_SUB_MESSAGE),
        RECORDINGS(SearchType.RECORDINGS, false, CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE, CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_NO_RESULTS_SUB_MESSAGE),
        PEOPLE(SearchType.PEOPLE, true, CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE, CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_NO_RESULTS_SUB_MESSAGE),
        ON_DEMAND(SearchType.ON_DEMAND, false, CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE, CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_NO_RESULTS_MESSAGE, CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_NO_RESULTS_SUB_MESSAGE);

        private final SearchType searchType;
        /**
         * True for CHANNELS, SERIES and PEOPLE, and false for ALL, PROGRAMS, RECORDINGS and
         * ON_DEMAND.
         */
        private final boolean homogenousItems;
        private final CoreLocalizedStrings sectionTitle;
        private final CoreLocalizedStrings noResultsMessage;
        private final CoreLocalizedStrings noResultsSubMessage;

        Type(SearchType searchType, boolean homogenousItems, CoreLocalizedStrings sectionTitle, CoreLocalizedStrings noResultsMessage, CoreLocalizedStrings noResultsSubMessage)
        {
            this.searchType = searchType;
            this.homogenousItems = homogenousItems;
            this.sectionTitle = sectionTitle;
            this.noResultsMessage = noResultsMessage;
            this.noResultsSubMessage = noResultsSubMessage;
        }

        public SearchType getSearchType()
        {
            return searchType;
        }

        /**
         * Calls get() on the stored key at every call, so the enum holds keys rather than texts
         * captured when it was built.
         */
        public String getSectionTitle()
        {
            return sectionTitle.get();
        }

        public String getNoResultsMessage()
        {
            return noResultsMessage.get();
        }

        public String getNoResultsSubMessage()
        {
            return noResultsSubMessage.get();
        }
    }

    /**
     * @return a @{link SearchSection.Type} corresponding to the current type displayed
     */
    Type getSectionType();

    /**
     * @return a list of sub classes types that the current type implies
     *
     * e.g.: @{link Type#ALL} -> @{link Type#CHANNELS}, @{link Type#PROGRAMS}, etc.
     */

    List<Type> getSubtypes();

    /**
     * @param searchString is the search query string requesting with
     *
     * @param searchListener is the @{link CompoundSearchResultListener} which will be called with the results of the research
     */

    void performSearch(String searchString, CompoundSearchResultListener<SearchResultItem> searchListener);

    /**
     * Lets a stream of mixed result types be filtered per section; the base implementation matches
     * only its own Type's SearchType, while the ALL section accepts every type.
     */
    boolean receivesResultsOfType(SearchType searchType);

    FonseAnalyticsEventPageName getAnalyticsPageName();

    /**
     * Number of results requested per search; the base implementation uses 20 and the ALL section
     * uses 10.
     */
    int getPageSize();
}
