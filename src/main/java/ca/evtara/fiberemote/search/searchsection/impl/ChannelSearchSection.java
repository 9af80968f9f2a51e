/*
 * Implements a search section whose results are sorted by channel number; it keeps the base page
 * size of 20 and matches only its own Type's SearchType.
 */
package ca.evtara.fiberemote.search.searchsection.impl;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.search.SearchService;
import ca.evtara.fiberemote.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.Comparator;

public class ChannelSearchSection extends SearchSectionImpl
{
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>()
    {
        @Override
        public int compare(SearchResultItem o1, SearchResultItem o2)
        {
            // Casts both items to ChannelSearchResultItem, so it must only see channel results;
            // the ALL comparator checks the types before delegating here.
            return IntegerUtils.compareInts(((ChannelSearchResultItem) o1).getNumber(), ((ChannelSearchResultItem) o2).getNumber());
        }
    };

    public ChannelSearchSection(SearchService searchService, Type type, FonseAnalyticsEventPageName pageName)
    {
        super(searchService, type, pageName);
    }

    @Override
    protected Comparator<SearchResultItem> getComparator()
    {
        return COMPARATOR;
    }
}
