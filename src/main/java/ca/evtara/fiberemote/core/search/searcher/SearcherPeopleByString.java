/*
 * Searches people by a string through an operation built by SearchOperationFactory, which receives
 * the string together with top and skip, so this class does no slicing of results itself. A blank
 * string skips the operation and reports an empty list through handleResult. Otherwise the
 * operation's callback first marks the keep-alive done, then sends the items to handleResult or
 * the errors to handleError.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;

import java.util.Collections;
import java.util.Comparator;

public class SearcherPeopleByString extends Searcher<PersonSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;

    private final String searchString;

    public SearcherPeopleByString(String searchString,
                                  Comparator<PersonSearchResultItem> comparator,
                                  SearchResultListener<PersonSearchResultItem> searchResultListener,
                                  SearchOperationFactory searchOperationFactory,
                                  ParentalControlService parentalControlService,
                                  int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    public SearcherPeopleByString(String searchString,
                                  Comparator<PersonSearchResultItem> comparator,
                                  SearchOperationFactory searchOperationFactory,
                                  ParentalControlService parentalControlService,
                                  int top, int skip)
    {
        super(comparator, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    @Override
    public void performSearch()
    {
        final String searchString = this.searchString;
        if (StringUtils.isBlank(searchString))
        {
            // No operation is created for a blank query, so nothing is requested and the reported
            // list is an empty, immutable one.
            handleResult(Collections.<PersonSearchResultItem>emptyList());
        }
        else
        {
            SearchPeopleByStringOperation operation = searchOperationFactory.createSearchPeopleByStringOperation(searchString, getTop(), getSkip());
            // The keep-alive wraps the operation and is referenced from the callback until
            // operationDone is called.
            final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
            operation.setCallback(new SearchOperationCallback()
            {
                @Override
                public void didFinish(SearchOperationResult operationResult)
                {
                    // Called before the result is inspected, so it runs on success, error and
                    // cancellation alike.
                    operationKeepAlive.operationDone();
                    // A cancelled result goes to handleError as well, carrying whatever getErrors
                    // returns.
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

            // setCallback comes first, so the callback is in place whenever the operation
            // finishes.
            operation.start();
        }
    }
}
