/*
 * Section listing results of every kind, with a comparator for ordering mixed items. The
 * comparator orders items only against others of the same kind, reusing the channel comparator for
 * channels and the recordings comparator for programs, and reports every other pairing as equal.
 */
package ca.evtara.fiberemote.core.search.searchsection.impl;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

import java.util.Comparator;

public class AllSearchSection extends SearchSectionImpl {

    /**
     * A null on either side returns 0. Two channels compare by number and two programs by start
     * date. A channel against a program also returns 0, so for channel 5 against any program
     * neither sorts before the other, and only same-kind pairs are actually ordered.
     */
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>() {
        @Override
        public int compare(SearchResultItem lhs, SearchResultItem rhs) {
           if (lhs == null || rhs == null) {
                return 0;
            } else if (lhs instanceof ChannelSearchResultItem && rhs instanceof ChannelSearchResultItem) {
                return ChannelSearchSection.COMPARATOR.compare(lhs, rhs);
            } else if (lhs instanceof ProgramSearchResultItem && rhs instanceof ProgramSearchResultItem) {
                return RecordingsSearchSection.COMPARATOR.compare(lhs, rhs);
            } else {
                // Items of different types are treated as equal
                return 0;
            }
        }
    };

    public AllSearchSection(SearchService searchService,
                            SearchSection.Type searchType,
                            FonseAnalyticsEventPageName fonseAnalyticsEventPageName) {
        super(searchService, searchType, fonseAnalyticsEventPageName);
    }
}
