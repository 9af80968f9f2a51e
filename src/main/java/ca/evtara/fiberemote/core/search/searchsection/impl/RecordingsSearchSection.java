package ca.evtara.fiberemote.core.search.searchsection.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

import java.util.Comparator;

/**
 * Section for recording results, whose comparator orders program items by start date. The
 * constructor only forwards to the base section.
 */
public class RecordingsSearchSection extends SearchSectionImpl {

    /**
     * Both arguments are cast to ProgramSearchResultItem, so other item types throw
     * ClassCastException. Missing start dates are handled by DateUtils.nullSafeDateCompare rather
     * than dereferenced here, and the all-section comparator reuses this for program pairs.
     */
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>() {
        @Override
        public int compare(SearchResultItem lhs, SearchResultItem rhs) {
            return DateUtils.nullSafeDateCompare(((ProgramSearchResultItem) lhs).getStartDate(), ((ProgramSearchResultItem) rhs).getStartDate());
        }
    };

    public RecordingsSearchSection(SearchService searchService,
                                   SearchSection.Type searchType,
                                   FonseAnalyticsEventPageName fonseAnalyticsEventPageName) {
        super(searchService, searchType, fonseAnalyticsEventPageName);
    }
}
