/*
 * Supplies the default search section behaviour. It stores the section Type, the analytics page
 * name and the search service. performSearch forwards the query to the service with the Type's
 * SearchType, the page size and an optional comparator, and subclasses change these by overriding
 * getPageSize and getComparator. Because the service field is transient, readObject restores the
 * other fields after deserialization and then fetches a service from the current service factory.
 */
package ca.evtara.fiberemote.search.searchsection.impl;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.search.CompoundSearchResultListener;
import ca.evtara.fiberemote.search.SearchService;
import ca.evtara.fiberemote.search.SearchType;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.searchsection.SearchSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SearchSectionImpl implements SearchSection
{
    /**
     * Left out of serialization and replaced in readObject, so a deserialized section uses the
     * service provided at that time.
     */
    protected transient SearchService searchService;
    protected final Type type;
    private final FonseAnalyticsEventPageName pageName;

    public SearchSectionImpl(SearchService searchService, Type type, FonseAnalyticsEventPageName pageName)
    {
        this.searchService = searchService;
        this.type = type;
        this.pageName = pageName;
    }

    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // The serialized fields are read first; the service lookup must follow so the section is
        // usable before any performSearch call.
        in.defaultReadObject();
        initializeServices();
    }

    private void initializeServices()
    {
        searchService = Environment.currentServiceFactory.provideSearchService();
    }

    @Override
    public SearchSection.Type getSectionType()
    {
        return type;
    }

    @Override
    public FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return pageName;
    }

    @Override
    public List<Type> getSubtypes()
    {
        // A single-element list holding only this section's own Type.
        return new ArrayList<SearchSection.Type>(Arrays.asList(type));
    }

    @Override
    public void performSearch(String searchString, CompoundSearchResultListener<SearchResultItem> searchListener)
    {
        searchService.searchByString(searchString, type.getSearchType(), getPageSize(), getComparator(), searchListener);
    }

    @Override
    public int getPageSize()
    {
        return 20;
    }

    /**
     * Can be overriden to sort the search results using the given comparator as a criteria
     *
     * @return null by default
     */
    protected Comparator<SearchResultItem> getComparator()
    {
        return null;
    }

    @Override
    public boolean receivesResultsOfType(SearchType searchType)
    {
        return searchType == this.type.getSearchType();
    }
}
