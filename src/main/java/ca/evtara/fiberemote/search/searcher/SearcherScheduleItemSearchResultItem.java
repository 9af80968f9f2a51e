/*
 * Finds the airings of one program, identified by programId, and delivers them as a single unpaged
 * batch. The constructor fixes the paging values, and supportsResultsPaging returns false, so
 * callers cannot request further pages. performSearch sends only programId, while the channel list
 * and start-date filter go to the base class. After the base injection, injectSpecificData writes
 * programId onto every result item.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.entity.ScheduleItemSearchResultItemImpl;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearcherScheduleItemSearchResultItem extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String programId;

    public SearcherScheduleItemSearchResultItem(String programId, List<String> channelIdsFilter, Date startDateTimeFilter,
                                                Comparator<ProgramSearchResultItem> comparator,
                                                SearchResultListener<ProgramSearchResultItem> searchResultListener,
                                                SearchOperationFactory searchOperationFactory,
                                                DateProvider dateProvider,
                                                ParentalControlService parentalControlService)
    {
        // top is fixed at 1000 and count at 0, so no caller can change the batch size.
        super(channelIdsFilter, startDateTimeFilter, comparator, searchResultListener, dateProvider, parentalControlService, 1000, 0);
        this.programId = programId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public boolean supportsResultsPaging()
    {
        // Reports that results cannot be paged, which matches the fixed top and count above.
        return false;
    }

    @Override
    public void performSearch()
    {
        SearchByProgramIdOperation operation = searchOperationFactory.createSearchByProgramIdOperation(programId);
        operation.setCallback(new SearchByProgramIdOperationCallback()
        {

            @Override
            public void didFinish(SearchByProgramIdOperationResult operationResult)
            {
                // Only hasErrors is checked here; this result type is not tested for cancellation
                // before handleResult.
                if(!operationResult.hasErrors())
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
    protected void injectSpecificData(List<ProgramSearchResultItem> resultItems)
    {
        // The base injection runs first. The loop then casts each item to
        // ScheduleItemSearchResultItemImpl, so an item of any other implementation would throw
        // ClassCastException.
        super.injectSpecificData(resultItems);

        //inject program id into the sub items
        for (ScheduleItemSearchResultItem scheduleItemSearchResultItem : resultItems)
        {
            ((ScheduleItemSearchResultItemImpl) scheduleItemSearchResultItem).setProgramId(programId);
        }
    }
}
