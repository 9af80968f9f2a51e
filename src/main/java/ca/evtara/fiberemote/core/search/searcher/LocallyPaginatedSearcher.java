/*
 * Pages through a result list that is fetched once and then sliced locally. The first
 * performSearch delegates to performFullSearch. Later calls reuse the cached list and cut out the
 * window given by the current skip and top; handleResult in Searcher advances skip by top after
 * each page. Caching happens only when the full list passes through handleLocalResult, which also
 * serves the first page from it.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchResultListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class LocallyPaginatedSearcher<T> extends Searcher<T>
{

    private List<T> localSearchResult;

    protected LocallyPaginatedSearcher(Comparator<T> comparator, SearchResultListener<T> searchResultListener, ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
    }

    protected LocallyPaginatedSearcher(Comparator<T> comparator, ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, parentalControlService, top, skip);
    }

    @Override
    public final void performSearch()
    {
        int currentSkip = getSkip();
        int currentTop = getTop();
        if(localSearchResult == null)
        {
            performFullSearch(currentSkip, currentTop);
        }
        else
        {
            handleLocalResult(localSearchResult, currentSkip, currentTop);
        }
    }
    /** performs the full search for this run of this search
     *
     * This method must be implemented and MUST call either handleResult(List<T>)
     * or handleError(List<Error>)
     *
     * @param currentSkip used to page through results
     * @param currentTop used to page through results
     */
    protected abstract void performFullSearch(int currentSkip, int currentTop);

    protected void handleLocalResult(List<T> localSearchResult, int currentSkip, int currentTop)
    {
        this.localSearchResult = localSearchResult;
        // Both bounds are clamped to the list size, so subList never goes out of range. Example:
        // with 25 items, skip 20 and top 10, from is 20 and to is 25, giving five items. With skip
        // 30, from and to are both 25.
        int from = Math.min(currentSkip, localSearchResult.size());
        int to = Math.min(currentSkip + currentTop, localSearchResult.size());
        // An empty window still goes through handleResult. That sets hasNext false unless top is
        // zero, and it still grows skip by top.
        if (from < to)
        {
            // subList is a view of the cached list. handleResult filters it into a new list before
            // sorting, so the cache keeps its order.
            handleResult(localSearchResult.subList(from, to));
        }
        else
        {
            handleResult(new ArrayList<T>());
        }
    }

}
