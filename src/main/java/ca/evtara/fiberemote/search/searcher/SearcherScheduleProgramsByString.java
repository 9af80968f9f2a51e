/*
 * Runs a text search over scheduled programs using the two-stage, subscribed-then-general scheme
 * of its base class. Each performSearch reads top, skip and the subscribed flag at call time and
 * builds a fresh operation from them. As a result, when the base retries after an empty subscribed
 * result, the new request carries the updated flag and the reset skip. Success goes to
 * handleResult, which in the base may trigger that retry, and errors or cancellation go to
 * handleError.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.Comparator;
import java.util.List;

public class SearcherScheduleProgramsByString extends SubscribedAwareSearcher<SearchResultItem>
{
    private final String searchString;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherScheduleProgramsByString(String searchString, Comparator<SearchResultItem> comparator,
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
        // Reading getSearchingSubscribed here rather than caching it is what lets the base's retry
        // switch the query to non-subscribed mode.
        SearchScheduleByStringOperation operation = searchOperationFactory.createSearchScheduleByStringOperation(searchString, getTop(), getSkip(), getSearchingSubscribed());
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

    @Override
    protected void injectSpecificData(List<SearchResultItem> resultItems)
    {
        // Adds nothing beyond the base injection.
        super.injectSpecificData(resultItems);
    }

}
