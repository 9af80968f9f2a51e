/*
 * Finds the scheduled programs for one person id, using an operation built from that id alone. It
 * extends ScheduleItemSearcher but passes null for both the channel-id filters and the start-date
 * filter. The base is therefore configured only by the comparator, listener, date provider,
 * parental control service, top and count. The callback marks the keep-alive done, then hands
 * items to handleResult or errors to handleError.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherProgramsByPersonId extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String personId;

    public SearcherProgramsByPersonId(String personId,
                                      Comparator<ProgramSearchResultItem> comparator,
                                      SearchResultListener<ProgramSearchResultItem> listener,
                                      SearchOperationFactory searchOperationFactory,
                                      DateProvider dateProvider,
                                      ParentalControlService parentalControlService,
                                      int top, int count)
    {
        // The two leading nulls fill the channel-id filter list and start-date filter positions,
        // the same positions where the sibling schedule searchers pass real filters.
        super(null, null, comparator, listener, dateProvider, parentalControlService, top, count);
        this.personId = personId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        // top and count are not passed here; the operation receives only the person id.
        SearchSchedulesByPersonIdOperation operation = searchOperationFactory.createSearchSchedulesByPersonIdOperation(personId);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // Called ahead of the success check, so it runs whatever the outcome.
                operationKeepAlive.operationDone();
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

        operation.start();
    }
}
