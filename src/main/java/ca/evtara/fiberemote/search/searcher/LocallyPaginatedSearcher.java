/*
 * Fetches the full result once and then pages through it in memory. The first performSearch runs
 * performFullSearch; once the subclass passes its list to handleLocalResult, the list is cached.
 * Each later performSearch, such as the one next triggers, slices the cache by skip and top
 * instead of searching again.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchResultListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract class for locally paginated searches.
 */
public abstract class LocallyPaginatedSearcher<T> extends Searcher<T>
{
    private List<T> localSearchResult;

    protected LocallyPaginatedSearcher(Comparator<T> comparator, SearchResultListener<T> searchResultListener, ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
    }

    @Override
    public final void performSearch()
    {
        if (localSearchResult == null)
        {
            performFullSearch();
        }
        else
        {
            handleLocalResult(localSearchResult);
        }
    }

    protected void handleLocalResult(List<T> localSearchResult)
    {
        this.localSearchResult = localSearchResult;
        // Both bounds are clamped to the list size. With 25 items, top 20 and skip 20 the slice is
        // 20..25, five items; with skip 40 both bounds are 25, so an empty list is passed on and
        // handleResult still notifies the listener.
        int start = Math.min(getSkip(), localSearchResult.size());
        int end = Math.min(getSkip() + getTop(), localSearchResult.size());
        if (start < end)
        {
            handleResult(localSearchResult.subList(start, end));
        }
        else
        {
            handleResult(new ArrayList<T>());
        }
    }

    /**
     * Performs a complete search and calls {@link #handleLocalResult(List)} once the result is available.
     */
    protected abstract void performFullSearch();
}
