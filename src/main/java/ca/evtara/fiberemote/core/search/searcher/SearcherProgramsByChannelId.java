/*
 * Lists the programs of one channel through an operation built from the channel id alone; the
 * comparator, listener, parental control service, top and skip go to the base Searcher. The
 * callback marks the keep-alive done. It then passes the items to handleResult when there are
 * neither errors nor cancellation, and the errors to handleError otherwise. The callback is set
 * before start, so it is in place whenever the operation finishes.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherProgramsByChannelId extends Searcher<ProgramSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String channelId;

    public SearcherProgramsByChannelId(String channelId,
                                       Comparator<ProgramSearchResultItem> comparator,
                                       SearchResultListener<ProgramSearchResultItem> listener,
                                       SearchOperationFactory searchOperationFactory,
                                       ParentalControlService parentalControlService,
                                       int top, int skip)
    {
        super(comparator, listener, parentalControlService, top, skip);
        this.channelId = channelId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        // top and skip are not given to the operation; they stay with the base class.
        SearchProgramsByChannelIdOperation operation = searchOperationFactory.createSearchProgramsByChannelIdOperation(channelId);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // Runs before the result is checked, so it happens on every outcome.
                operationKeepAlive.operationDone();
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    handleResult(operationResult.getProgramSearchResultItems());
                }
                else
                {
                    // Cancellation lands here too, reported with whatever getErrors holds.
                    handleError(operationResult.getErrors());
                }
            }
        });

        operation.start();
    }
}
