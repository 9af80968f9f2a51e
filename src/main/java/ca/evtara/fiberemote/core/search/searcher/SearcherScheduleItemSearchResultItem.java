/*
 * Finds the schedule items of one program id, with the channel-id filters, start-date filter and
 * date provider handed to ScheduleItemSearcher. Top and skip are not configurable: the base always
 * gets 1000 and 0. The callback marks the keep-alive done and forwards
 * getScheduleItemSearchResultItems to handleResult, or the errors to handleError.
 * injectSpecificData stamps programId onto each item after the base's injection, casting every
 * item to ScheduleItemSearchResultItemImpl.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.entity.ScheduleItemSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearcherScheduleItemSearchResultItem extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    /**
     * Used both to build the operation and to tag every result item.
     */
    private final String programId;

    public SearcherScheduleItemSearchResultItem(String programId,
                                                List<String> channelIdFilters,
                                                Date startDateFilter,
                                                Comparator<ProgramSearchResultItem> comparator,
                                                SearchResultListener<ProgramSearchResultItem> searchResultListener,
                                                SearchOperationFactory searchOperationFactory,
                                                DateProvider dateProvider,
                                                ParentalControlService parentalControlService)
    {
        // The fixed 1000 and 0 fill the last two positions, where the other schedule searchers
        // pass their constructor's top and count.
        super(channelIdFilters, startDateFilter, comparator, searchResultListener, dateProvider, parentalControlService, 1000, 0);
        this.programId = programId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        SearchByProgramIdOperation operation = searchOperationFactory.createSearchByProgramIdOperation(programId);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchByProgramIdOperationCallback()
        {
            @Override
            public void didFinish(SearchByProgramIdOperationResult operationResult)
            {
                // Runs before the outcome is checked, so it happens on success, error and
                // cancellation.
                operationKeepAlive.operationDone();
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    handleResult(operationResult.getScheduleItemSearchResultItems());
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
    protected void injectSpecificData(List<ProgramSearchResultItem> searchResultItemList)
    {
        super.injectSpecificData(searchResultItemList);
        // Each item is cast to ScheduleItemSearchResultItemImpl to reach setProgramId; an item of
        // any other class makes the cast throw ClassCastException.
        for (ScheduleItemSearchResultItem searchResultItem : searchResultItemList)
        {
            ((ScheduleItemSearchResultItemImpl)searchResultItem).setProgramId(programId);
        }
    }
}
