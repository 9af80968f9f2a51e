/*
 * Base for paged searches that accumulate results across pages. Subclasses implement performSearch
 * and report back through handleResult or handleError. handleResult filters the page with
 * isValidItem, hides adult fields where parental control requires it, appends to the shared result
 * list, re-sorts the whole list and notifies the listener with this object. next advances skip by
 * one page and searches again, so each page adds to the same list.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class Searcher<T> implements SearchResult<T>
{

    /**
     * Set from the size of the last raw page; hasNext also requires supportsResultsPaging, which
     * subclasses may override to turn paging off.
     */
    private boolean                                hasNext;
    protected final Comparator<T>                  comparator;
    private final SearchResultListener<T>          searchResultListener;
    private final ParentalControlService           parentalControlService;
    private int                                    top;
    private int                                    skip;
    private final List<T>                          searchResultItems;

    public Searcher(Comparator<T> comparator, SearchResultListener<T> searchResultListener, ParentalControlService parentalControlService, int top, int skip)
    {
    
        // Construction fails with an exception when this is null; injectSpecificData calls it for
        // every SearchResultItem in a page.
        Validate.notNull(parentalControlService);
        this.comparator = comparator;
        this.searchResultListener = searchResultListener;
        this.parentalControlService = parentalControlService;
        
        this.top = top;
        this.skip = skip;
        
        this.searchResultItems = new ArrayList<T>();
        
    }
    
    protected boolean supportsResultsPaging()
    {
        return true;
    }
    
    @Override
    public List<T> getSearchResultItems()
    {
        return searchResultItems;
    }

    @Override
    public boolean hasNext()
    {
        return supportsResultsPaging() && hasNext;
    }

    @Override
    public void next()
    {
        // With top 20 and skip 0, one call moves skip to 20 and requests the second page;
        // setPageSize changes how far later calls advance.
        skip += getTop();
        performSearch();
    }
    protected int getTop()
    {
        return top;
    }
    protected int getSkip()
    {
        return skip;
    }
    protected void resetSkip()
    {
        this.skip = 0;
    }

    @Override
    public void setPageSize(int pageSize)
    {
        this.top = pageSize;
    }
    
    protected void injectSpecificData(List<T> list)
    {
        for (T t : list)
        {
            // Items that are not SearchResultItem instances pass through untouched; matching ones
            // are modified in place when their rating is hidden.
            if (t instanceof SearchResultItem)
            {
                SearchResultItem searchResultItem = (SearchResultItem) t;
                if (parentalControlService.isAdultContentHiddenFor(searchResultItem.getRatingIdentifier()))
                {
                    searchResultItem.hideAdultContentFields();
                }
            }
        }
    }

    protected void handleResult(List<T> resultItems)
    {
        // Compared before filtering, so a full page of 20 with 3 rejected items still reports more
        // pages while only 17 are added. A page shorter than top ends paging.
        hasNext = resultItems.size() == getTop();
        List<T> filteredList = filterList(resultItems);
        injectSpecificData(filteredList);
        searchResultItems.addAll(filteredList);
        // The whole accumulated list is re-sorted, not just the new page, so earlier items can
        // move when a later page arrives.
        sortResults(searchResultItems);
        searchResultListener.onSearchResult(this);
    }

    protected void sortResults(List<T> results)
    {
        if (comparator != null)
        {
            Collections.sort(results, comparator);
        }
    }

    protected void handleError(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
    {
        searchResultListener.onSearchError(new SearchError(errors));
    }

    private List<T> filterList(List<T> rawList)
    {
        List<T> filteredSearchResultItems = new ArrayList<T>();
        for (T t : rawList)
        {
            if (isValidItem(t))
            {
                filteredSearchResultItems.add(t);
            }
        }
        return filteredSearchResultItems;
    }

    protected boolean isValidItem(T t)
    {
        return true;
    }

    public abstract void performSearch();

}
