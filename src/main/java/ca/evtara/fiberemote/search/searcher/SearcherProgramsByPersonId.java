/*
 * Looks up schedule entries featuring one person and routes them into the schedule-item searcher
 * pipeline. The operation is keyed only by personId, while the paging values, comparator and date
 * provider are handed to the base class. Success goes to handleResult and any error or
 * cancellation to handleError, following the same callback shape as the other program searchers.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherProgramsByPersonId extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final String personId;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherProgramsByPersonId(String personId, Comparator<ProgramSearchResultItem> comparator,
                                      SearchResultListener<ProgramSearchResultItem> searchResultListener,
                                      SearchOperationFactory searchOperationFactory,
                                      DateProvider dateProvider,
                                      ParentalControlService parentalControlService, int top, int count)
    {
        // Both the channel list and the start-date filter are passed as null, so this searcher
        // sets neither filter and gets whatever the base does with a null filter.
        super(null, null, comparator, searchResultListener, dateProvider, parentalControlService, top, count);
        this.personId = personId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        SearchSchedulesByPersonIdOperation operation = searchOperationFactory.createSearchSchedulesByPersonIdOperation(personId);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // Cancellation is folded into the error path, so a cancelled lookup never produces
                // a result list.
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
