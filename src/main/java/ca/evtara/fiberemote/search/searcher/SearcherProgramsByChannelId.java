/*
 * Fetches the programs of a single channel and forwards them to the generic searcher's result or
 * error handling. It extends Searcher directly, so unlike the schedule-item searchers it takes no
 * channel list, start-date filter or date provider. top and skip go only to the base constructor
 * and are not passed to the operation. The flow is one step: build the operation for channelId,
 * attach a callback that separates success from failure, then start it.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherProgramsByChannelId extends Searcher<ProgramSearchResultItem>
{

    private final String channelId;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherProgramsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator,
                                       SearchResultListener<ProgramSearchResultItem> searchResultListener, SearchOperationFactory searchOperationFactory,
                                       ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.channelId = channelId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        SearchProgramsByChannelIdOperation operation = searchOperationFactory.createSearchProgramsByChannelIdOperation(channelId);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // Errors and cancellation are both reported through handleError; only a clean,
                // uncancelled result reaches handleResult.
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    handleResult(operationResult.getProgramSearchResultItems());
                }
                else
                {
                    handleError(operationResult.getErrors());
                }
            }
        });
        // The callback is attached first so it is in place by the time the started operation
        // reports back.
        operation.start();
    }
}
