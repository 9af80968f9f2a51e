/*
 * Section for channel results, whose comparator orders items by channel number. The section itself
 * adds nothing beyond its base constructor.
 */
package ca.evtara.fiberemote.core.search.searchsection.impl;

import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

import java.util.Comparator;

public class ChannelSearchSection extends SearchSectionImpl {

    /**
     * Both arguments are cast to ChannelSearchResultItem, so any other item type causes a
     * ClassCastException. Callers such as the all-section comparator check the types first.
     * Channel numbers are compared through IntegerUtils.compareInts, so channels 5 and 12 are
     * ordered by those two integers.
     */
    public static final Comparator<SearchResultItem> COMPARATOR = new Comparator<SearchResultItem>() {
        @Override
        public int compare(SearchResultItem lhs, SearchResultItem rhs) {
            return IntegerUtils.compareInts(((ChannelSearchResultItem) lhs).getNumber(), ((ChannelSearchResultItem) rhs).getNumber());
        }
    };

    public ChannelSearchSection(SearchService searchService,
                                SearchSection.Type searchType,
                                FonseAnalyticsEventPageName fonseAnalyticsEventPageName) {
        super(searchService, searchType, fonseAnalyticsEventPageName);
    }
}
