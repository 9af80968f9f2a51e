/*
 * Implements the catch-all search section, which accepts results of every SearchType, stands for
 * all six specific section kinds and asks for ten results per page. Its comparator orders two
 * channels by channel number and two program items by start date, reusing the comparators of the
 * channel and recordings sections. Any other pairing, including null or mixed kinds, compares as
 * equal.
 */
package ca.evtara.fiberemote.search.searchsection.impl;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.search.SearchService;
import ca.evtara.fiberemote.search.SearchType;
import ca.evtara.fiberemote.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.searchsection.SearchSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AllSearchSection extends SearchSectionImpl
{
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>()
    {
        @Override
        public int compare(SearchResultItem o1, SearchResultItem o2)
        {
            // Null on either side compares as 0 instead of throwing.
            if(o1 == null || o2 == null)
            {
                return 0;
            }
            // Both sides must be the same subclass before delegating, because the delegate
            // comparators cast their arguments without checking; for example, a channel against a
            // program falls through to 0.
            if(o1 instanceof ChannelSearchResultItem && o2 instanceof ChannelSearchResultItem)
            {
                return ChannelSearchSection.COMPARATOR.compare(o1, o2);
            }
            else if(o1 instanceof ProgramSearchResultItem && o2 instanceof ProgramSearchResultItem)
            {
                return RecordingsSearchSection.COMPARATOR.compare(o1, o2);
            }
            else
            {
                return 0;
            }
        }
    };

    public AllSearchSection(SearchService searchService, Type type, FonseAnalyticsEventPageName pageName)
    {
        super(searchService, type, pageName);
    }

    @Override
    public List<Type> getSubtypes()
    {
        // A fresh list is built on every call, so a caller may modify it without affecting other
        // callers.
        return new ArrayList<SearchSection.Type>(Arrays.asList(
                SearchSection.Type.CHANNELS,
                SearchSection.Type.PROGRAMS,
                SearchSection.Type.SERIES,
                SearchSection.Type.RECORDINGS,
                SearchSection.Type.PEOPLE,
                SearchSection.Type.ON_DEMAND));
    }

    @Override
    public int getPageSize()
    {
        return 10;
    }

    @Override
    public boolean receivesResultsOfType(SearchType searchType)
    {
        return true;
    }

    @Override
    protected Comparator<SearchResultItem> getComparator()
    {
        return COMPARATOR;
    }
}
