/*
 * Runs a search for the schedule items of one series and passes the outcome to the inherited
 * result or error handling. performSearch asks the factory for an operation keyed only by
 * seriesId. The channel list, start-date filter and paging values go to the base constructor
 * rather than into that query. The injectSpecificData override runs the base step first and then
 * writes both seriesId and pvrSeriesId onto every item, so pvrSeriesId reaches the results only
 * through that stamping.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearcherProgramSearchResultItem extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final String seriesId;
    /**
     * Not used to build the query; it is only copied onto each result item in injectSpecificData.
     */
    private final String pvrSeriesId;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherProgramSearchResultItem(String seriesId, String pvrSeriesId, List<String> channelIdsFilter,
            Date startDateTimeFilter, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener,
            SearchOperationFactory searchOperationFactory, DateProvider dateProvider,
            ParentalControlService parentalControlService, int top, int count)
    {
        super(channelIdsFilter, startDateTimeFilter, comparator, searchResultListener, dateProvider, parentalControlService, top, count);
        this.seriesId = seriesId;
        this.pvrSeriesId = pvrSeriesId;
        this.searchOperationFactory = searchOperationFactory;
    }


    @Override
    public void performSearch()
    {
        SearchBySeriesIdOperation operation = searchOperationFactory.createSearchBySeriesIdOperation(seriesId);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // A cancelled operation also takes the error branch, so handleResult only sees a
                // completed, error-free result.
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

    @Override
    protected void injectSpecificData(List<ProgramSearchResultItem> resultItems)
    {
        // The base injection runs before the series ids are written, so these two values are the
        // last ones set on each item.
        super.injectSpecificData(resultItems);
        for (ProgramSearchResultItem programSearchResultItem : resultItems)
        {
            programSearchResultItem.setSeriesId(seriesId);
            programSearchResultItem.setPvrSeriesId(pvrSeriesId);
        }
    }

}
