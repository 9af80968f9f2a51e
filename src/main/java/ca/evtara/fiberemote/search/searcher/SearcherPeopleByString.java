/*
 * Searches people by free text one page at a time: performSearch creates an operation with the
 * search string and the current top and skip, attaches a callback and starts it. Results that are
 * neither errored nor cancelled go straight to handleResult for filtering, accumulation and
 * notification. Otherwise handleError forwards the errors to the listener.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.Comparator;

public class SearcherPeopleByString extends Searcher<SearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String searchString;

    public SearcherPeopleByString(String searchString, Comparator<SearchResultItem> comparator, SearchResultListener<SearchResultItem> searchResultListener, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService, int top, int skip)
    {
        
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
        
    }

    @Override
    public void performSearch()
    {
    
        // top and skip are read at call time, so after next has advanced skip by one page this
        // requests the following page.
        SearchPeopleByStringOperation operation = searchOperationFactory.createSearchPeopleByStringOperation(searchString, getTop(), getSkip());
        operation.setCallback(new SearchOperationCallback()
        {
            @Override
            public void didFinish(SearchOperationResult operationResult)
            {
                // A cancelled search is reported through handleError as well, not dropped.
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    handleResult(operationResult.getSearchResultItems());
                }
                else
                {
                    handleError(operationResult.getErrors());
                }
            }
        });
        operation.start();
        
    }
    
}
