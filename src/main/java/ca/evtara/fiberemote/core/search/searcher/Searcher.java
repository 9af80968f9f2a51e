/*
 * Base for paged searches: subclasses implement performSearch and report each page through
 * handleResult or handleError. handleResult filters the page with isValidItem and hides adult
 * fields on items whose lock configuration censors content. It then sorts with the optional
 * comparator, stores the page, advances skip by top and notifies the listener. hasNext stays true
 * while raw pages come back full, and next simply runs performSearch again at the advanced skip.
 * The listener must be set, through a constructor or setSearchResultListener, before a result or
 * error is reported, since both paths call it directly.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlUnlockParametersImpl;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Searcher<T> implements SearchResult<T>
{
    /**
     * Starts true so the first page is requested. After that it is true only when the last raw
     * page held exactly top items, counted before filtering.
     */
    private boolean hasNext;
    protected final Comparator<T> comparator;
    private final ParentalControlService parentalControlService;

    private int top;
    private int skip;

    private List<T> searchResultItems;
    private SearchResultListener<T> searchResultListener;

    public Searcher(Comparator<T> comparator, ParentalControlService parentalControlService, int top, int skip)
    {
        Validate.notNull(parentalControlService);
        this.hasNext = true;
        this.comparator = comparator;
        this.parentalControlService = parentalControlService;
        this.top = top;
        this.skip = skip;
        this.searchResultItems = new ArrayList<T>();
    }

    public Searcher(Comparator<T> comparator,
             SearchResultListener<T> searchResultListener, ParentalControlService parentalControlService, int top, int skip)
    {
        Validate.notNull(parentalControlService);
        this.hasNext = true;
        this.comparator = comparator;
        this.searchResultListener = searchResultListener;
        this.parentalControlService = parentalControlService;
        this.top = top;
        this.skip = skip;
        this.searchResultItems = new ArrayList<T>();
    }

    public void setSearchResultListener(SearchResultListener<T> searchResultListener)
    {
        this.searchResultListener = searchResultListener;
    }

    @Override
    public List<T> getSearchResultItems()
    {
        return searchResultItems;
    }

    public boolean hasNext()
    {
        return this.hasNext;
    }

    /**
     * Does not check hasNext, so calling it after the last page still requests another page at the
     * advanced skip.
     */
    public void next()
    {
        performSearch();
    }

    public abstract void performSearch();

    protected int getTop()
    {
        return top;
    }

    protected int getSkip()
    {
        return skip;
    }

    /**
     * Lets a subclass restart paging from the first page. top and hasNext are left unchanged.
     */
    protected void resetSkip()
    {
        skip = 0;
    }

    /**
     * Items that are not a SearchResultItem are passed over unchanged.
     */
    protected void injectSpecificData(List<T> searchResultItems)
    {
        for (T item : searchResultItems)
        {
            if (item instanceof SearchResultItem)
            {
                injectParentalControlData((SearchResultItem)item);
            }
        }
    }

    protected void injectParentalControlData(SearchResultItem item)
    {
    	// Looks up the lock configuration from the item's rating and lock identifiers. The item's
    	// adult fields are hidden only when that configuration censors some content; otherwise the
    	// item is left as is.
    	ParentalControlLockConfiguration lockConfiguration = parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersImpl(item.getRatingIdentifier(),
    			null, item.getLockIdentifier()));
    	if (lockConfiguration.isAnyContentCensored())
    	{
    		item.hideAdultContentFields(lockConfiguration);
    	}
    }

    /**
     * synchronized, so calls from different threads cannot interleave their updates to hasNext,
     * skip and the stored list.
     */
    protected synchronized void handleResult(List<T> searchResultItems)
    {
        if (searchResultItems == null)
        {
            // A null page is treated as empty, so hasNext becomes false unless top is zero.
            searchResultItems = Collections.<T>emptyList();
        }

        // Measured on the raw page. With top 20, a page of 20 items keeps hasNext true even if
        // filtering leaves 15, while a page of 12 ends paging.
        this.hasNext = searchResultItems.size() == getTop();

        List<T> filtered = filterList(searchResultItems);
        injectSpecificData(filtered);
        this.searchResultItems = filtered;

        sortResults(this.searchResultItems);

        // skip grows by top however many items came back. For example, skip 0 with top 20 becomes
        // 20 after the first page and 40 after the second.
        this.skip += getTop();

        this.searchResultListener.onSearchResult(this);
    }

    protected void sortResults(List<T> results)
    {
        if (comparator != null)
        {
            Collections.sort(results, comparator);
        }
    }

    protected void handleError(List<ca.evtara.fiberemote.core.Error> errors)
    {
        this.searchResultListener.onSearchError(new SearchError(errors));
    }

    /** filter out invalid items
     *
     * @param rawSearchResultItems
     * @return the filtered list
     */
    private List<T> filterList(List<T> rawSearchResultItems)
    {
        // Builds a new list instead of removing items from the input. This keeps the caller's list
        // untouched and lets an immutable input, such as the empty list used for null, pass
        // through.
        List<T> filteredSearchResultItems = new ArrayList<T>();
        for (T item : rawSearchResultItems)
        {
            if (isValidItem(item))
            {
                filteredSearchResultItems.add(item);
            }
        }
        return filteredSearchResultItems;
    }

    /** a method to be overridden if the search results needs to be filtered
     *
     * return true if the item is part of the results
     * @param item
     * @return
     */
    protected boolean isValidItem(T item)
    {
        //all items are valid by default
        return true;
    }

}
