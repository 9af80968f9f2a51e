/*
 * Runs one recordings search and exposes its results as an unpaged SearchResult. performSearch
 * asks the subclass for an operation, attaches a callback and starts it. On success the callback
 * stores the returned list, sorts it with the comparator when one was given, and hands this object
 * to the listener. On failure the listener receives a SearchError built from the operation's
 * errors instead.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseSearcherRecordings implements SearchResult<ProgramSearchResultItem>
{

    /**
     * Starts as an empty list, so getSearchResultItems returns a non-null list before any search
     * has finished; each successful search replaces it rather than appending to it.
     */
    private List<ProgramSearchResultItem>                scheduleItemSearchResultItems = new ArrayList<ProgramSearchResultItem>();
    private final Comparator<ProgramSearchResultItem>     comparator;
    protected final SearchOperationFactory                searchOperationFactory;
    private final SearchResultListener<ProgramSearchResultItem> searchResultListener;

    public BaseSearcherRecordings(Comparator<ProgramSearchResultItem> comparator, SearchOperationFactory searchOperationFactory, SearchResultListener<ProgramSearchResultItem> searchResultListener) 
    {
        this.comparator = comparator;
        this.searchOperationFactory = searchOperationFactory;
        this.searchResultListener = searchResultListener;
    }
    
    /**
     * Called on each performSearch; the callback is attached to the returned operation before
     * start is invoked on it.
     */
    protected abstract SearchRecordingsOperation getSearchRecordingsOperation();

    public void performSearch()
    {        
        SearchRecordingsOperation operation = getSearchRecordingsOperation();
        operation.setCallback(new SearchRecordingsOperationCallback()
        {
            @Override
            public void didFinish(SearchRecordingsOperationResult operationResult)
            {
                if (!operationResult.hasErrors())
                {
                    scheduleItemSearchResultItems = operationResult.getResult();
                    if (comparator != null)
                    {
                        // Sorts the list returned by the operation in place, so the stored
                        // reference points at that same, now reordered, list.
                        Collections.sort(scheduleItemSearchResultItems, comparator);
                    }                    
                    // The listener is handed this object rather than the list, and reads the items
                    // back through getSearchResultItems.
                    searchResultListener.onSearchResult(BaseSearcherRecordings.this);
                }
                else
                {
                    searchResultListener.onSearchError(new SearchError(operationResult.getErrors()));
                }
            }
        });
        operation.start();
    }

    @Override
    public List<ProgramSearchResultItem> getSearchResultItems()
    {
        return scheduleItemSearchResultItems;
    }

    @Override
    public boolean hasNext()
    {
        // No paging is offered: hasNext is false, and next and setPageSize below do nothing, so
        // the page size given to this object has no effect.
        return false;
    }

    @Override
    public void next()
    {
    }

    @Override
    public void setPageSize(int pageSize)
    {
    }

}
