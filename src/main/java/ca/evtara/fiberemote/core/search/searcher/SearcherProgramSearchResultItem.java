/*
 * Fetches the programs of one series as ProgramSearchResultItems. The operation is built from
 * seriesId alone. The channel filters, start-date filter, date provider, and top and count values
 * go to ScheduleItemSearcher. The callback marks the keep-alive done and forwards items or errors
 * to handleResult or handleError. injectSpecificData stamps every item it is given with both
 * seriesId and pvrSeriesId after the base class has done its own injection.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearcherProgramSearchResultItem extends ScheduleItemSearcher<ProgramSearchResultItem>
{
    private final String seriesId;
    /**
     * Not used for the query; only copied onto each result item.
     */
    private final String pvrSeriesId;
    private final SearchOperationFactory searchOperationFactory;

    public SearcherProgramSearchResultItem(String seriesId,
                                           String pvrSeriesId,
                                           List<String> channelIdFilters,
                                           Date startDateFilter,
                                           Comparator<ProgramSearchResultItem> comparator,
                                           SearchResultListener<ProgramSearchResultItem> searchResultListener,
                                           SearchOperationFactory searchOperationFactory,
                                           DateProvider dateProvider,
                                           ParentalControlService parentalControlService,
                                           int top, int count)
    {
        super(channelIdFilters, startDateFilter, comparator, searchResultListener, dateProvider, parentalControlService, top, count);
        this.seriesId = seriesId;
        this.pvrSeriesId = pvrSeriesId;
        this.searchOperationFactory = searchOperationFactory;
    }

    @Override
    public void performSearch()
    {
        // Only seriesId reaches the operation; the channel and start-date filters given to the
        // constructor are not passed to it.
        SearchBySeriesIdOperation operation = searchOperationFactory.createSearchBySeriesIdOperation(seriesId);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchProgramsOperationCallback()
        {
            @Override
            public void didFinish(SearchProgramsOperationResult operationResult)
            {
                // Marked done first, so success, error and cancellation all reach this call.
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

    @Override
    protected void injectSpecificData(List<ProgramSearchResultItem> searchResultItemList)
    {
        // The base injection runs first, so the two series ids are set after it and every item in
        // the list gets the same pair; an empty list leaves nothing to set.
        super.injectSpecificData(searchResultItemList);
        for (ProgramSearchResultItem searchResultItem : searchResultItemList)
        {
            searchResultItem.setSeriesId(seriesId);
            searchResultItem.setPvrSeriesId(pvrSeriesId);
        }
    }
}
