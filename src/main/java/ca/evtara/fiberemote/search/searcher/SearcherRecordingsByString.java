/*
 * Searches recordings by text, fetching the whole match set in one request and leaving paging to
 * the locally paginated base class. Accents are stripped from the search string once, at
 * construction, so every request built later uses the stripped form. On success the recording
 * items are recast as SearchResultItem, optionally sorted, and handed to handleLocalResult as one
 * list. Errors or cancellation go to handleError instead.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperationResult;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearcherRecordingsByString extends LocallyPaginatedSearcher<SearchResultItem>
{

    private final String searchString;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherRecordingsByString(String searchString, StringSanitizer stringSanitizer, Comparator<SearchResultItem> comparator,
                                      SearchResultListener<SearchResultItem> searchResultListener,
                                      SearchOperationFactory searchOperationFactory,
                                      ParentalControlService parentalControlService, int top, int skip)
    {
        // top and skip go only to the base; the operation built in performFullSearch receives just
        // the search string.
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = stringSanitizer.stripAccents(searchString);
    }

    @Override
    protected void performFullSearch()
    {
        SearchRecordingsOperation operation = searchOperationFactory.createSearchRecordingsByStringOperation(searchString);
        operation.setCallback(new SearchRecordingsOperationCallback()
        {
            @Override
            public void didFinish(SearchRecordingsOperationResult operationResult)
            {
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    // The result is converted to a List of SearchResultItem so it can be sorted
                    // with the SearchResultItem comparator.
                    List<SearchResultItem> allResults = SCRATCHCollectionUtils.castToSuperType(operationResult.getResult(), SearchResultItem.class);
                    // With no comparator the items keep the order the operation returned.
                    if (comparator != null)
                    {
                        Collections.sort(allResults, comparator);
                    }
                    // Sorting happens before this call, so the full list is handed over already in
                    // comparator order.
                    handleLocalResult(allResults);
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
