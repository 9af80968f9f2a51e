/*
 * Runs a text search for series using the base class's subscribed-then-general scheme, passing the
 * current top, skip and subscribed flag into each new operation. If the factory returns no
 * operation, performSearch returns without starting anything. In that case neither handleResult
 * nor handleError is called, so the listener receives nothing for that call. Otherwise success
 * goes to handleResult and any error or cancellation to handleError.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.Comparator;

public class SearcherSeriesByString extends SubscribedAwareSearcher<SearchResultItem>
{
    private final String searchString;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherSeriesByString(String searchString, Comparator<SearchResultItem> comparator,
                                  SearchResultListener<SearchResultItem> searchResultListener,
                                  SearchOperationFactory searchOperationFactory,
                                  ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    @Override
    public void performSearch()
    {
        // Because top, skip and the flag are read on each call, a retry from the base after an
        // empty subscribed result builds a request with the updated values.
        SearchSeriesByStringOperation operation = searchOperationFactory.
                createSearchSeriesOnChannelByStringOperation(searchString, getTop(), getSkip(), getSearchingSubscribed());
        
        // A null operation is a silent no-op here: no callback is attached, nothing starts, and no
        // one is notified.
        if(operation != null)
        {
            operation.setCallback(new SearchOperationCallback()
            {
                @Override
                public void didFinish(SearchOperationResult operationResult)
                {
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

}
