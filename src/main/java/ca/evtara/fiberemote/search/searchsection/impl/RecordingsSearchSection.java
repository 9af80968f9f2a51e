/*
 * Implements a search section that orders its results by program start date.
 */
package ca.evtara.fiberemote.search.searchsection.impl;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.search.CompoundSearchResultListener;
import ca.evtara.fiberemote.search.SearchService;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.Comparator;

public class RecordingsSearchSection extends SearchSectionImpl
{
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>()
    {
        @Override
        public int compare(SearchResultItem o1, SearchResultItem o2)
        {
            // Casts both items to ProgramSearchResultItem; start dates go through a null-aware
            // date comparison, and the ALL comparator reuses this for pairs of program items.
            return DateUtils.nullSafeDateCompare(((ProgramSearchResultItem) o1).getStartDate(), ((ProgramSearchResultItem) o2).getStartDate());
        }
    };

    public RecordingsSearchSection(SearchService searchService, Type type, FonseAnalyticsEventPageName pageName)
    {
        super(searchService, type, pageName);
    }

    @Override
    public void performSearch(String searchString, CompoundSearchResultListener<SearchResultItem> searchListener)
    {
        // Passes a fixed count of 20 and this class's comparator directly, without going through
        // getPageSize and getComparator.
        searchService.searchByString(searchString, type.getSearchType(), 20, COMPARATOR, searchListener);
    }
}
