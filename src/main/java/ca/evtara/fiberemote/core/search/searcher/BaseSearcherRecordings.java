/*
 * Runs a recordings search operation that a subclass supplies, and reports the outcome to a
 * listener. performSearch builds the operation and keeps it alive until its callback fires. On
 * success it replaces the stored item list with the operation's result, sorts that list when a
 * comparator was given, and hands this object to the listener as the SearchResult. On failure the
 * listener gets a SearchError and the previous list stays. Until a search succeeds,
 * getSearchResultItems returns an empty list.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseSearcherRecordings implements SearchResult<ProgramSearchResultItem>
{
    /**
     * Not final, because each successful search replaces it with whatever list getResult returns,
     * and that list is then sorted in place.
     */
    private List<ProgramSearchResultItem> scheduleItemSearchResultItems;
    private final Comparator<ProgramSearchResultItem> comparator;
    protected final SearchOperationFactory searchOperationFactory;
    private final SearchResultListener<ProgramSearchResultItem> searchResultListener;

    @SuppressWarnings("PMD.UnnecessaryFullyQualifiedName")
    // comparator can be null
    public BaseSearcherRecordings(Comparator<ProgramSearchResultItem> comparator,
                                  SearchOperationFactory searchOperationFactory,
                                  SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        this.scheduleItemSearchResultItems = new ArrayList<ProgramSearchResultItem>();
        this.comparator = comparator;
        this.searchOperationFactory = searchOperationFactory;
        this.searchResultListener = searchResultListener;
    }

    public void performSearch()
    {
        final SearchRecordingsOperation operation = getSearchRecordingsOperation();

        // Created before the operation starts. operationDone is called first thing in the
        // callback, on both the success path and the error path.
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);

        operation.setCallback(new SearchRecordingsOperationCallback()
        {
            @Override
            public void didFinish(SearchRecordingsOperationResult operationResult)
            {
                operationKeepAlive.operationDone();
                if(!operationResult.hasErrors())
                {
                    scheduleItemSearchResultItems = operationResult.getResult();
                    if(comparator != null)
                    {
                        // Collections.sort works in place, so the list returned by getResult must
                        // be modifiable when a comparator is set.
                        Collections.sort(scheduleItemSearchResultItems, comparator);
                    }
                    searchResultListener.onSearchResult(BaseSearcherRecordings.this);
                }
                else
                {
                    searchResultListener.onSearchError(new SearchError(operationResult.getErrors()));
                }
            }
        });
        // Started only after the callback is attached, so didFinish has a receiver whenever the
        // operation finishes.
        operation.start();
    }

    /**
     * Called at the start of every performSearch to obtain the operation to run.
     */
    protected abstract SearchRecordingsOperation getSearchRecordingsOperation();

    @Override
    public List<ProgramSearchResultItem> getSearchResultItems()
    {
        return scheduleItemSearchResultItems;
    }
}
