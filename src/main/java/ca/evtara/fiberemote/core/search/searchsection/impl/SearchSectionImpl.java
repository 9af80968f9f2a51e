/*
 * Base search section holding the search service, the section kind and the analytics page name,
 * all fixed at construction.
 */
package ca.evtara.fiberemote.core.search.searchsection.impl;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

public class SearchSectionImpl implements SearchSection {

    /**
     * Protected, unlike pageName, so subclasses can use the service and type directly.
     */
    protected final SearchService searchService;
    protected final Type type;
    /**
     * Private with no accessor, so subclasses cannot read it.
     */
    private final FonseAnalyticsEventPageName pageName;

    public SearchSectionImpl(SearchService searchService,
                             Type type,
                             FonseAnalyticsEventPageName pageName) {
        this.searchService = searchService;
        this.type = type;
        this.pageName = pageName;
    }


}
