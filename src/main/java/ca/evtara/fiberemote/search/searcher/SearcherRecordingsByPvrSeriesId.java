/*
 * Supplies the recordings query for one PVR series to the shared recordings searcher; apart from
 * the series id, all state (comparator, factory, listener) lives in the base.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherRecordingsByPvrSeriesId extends BaseSearcherRecordings
{

    private final String pvrSeriesId;

    public SearcherRecordingsByPvrSeriesId(String pvrSeriesId, Comparator<ProgramSearchResultItem> comparator,
                                           SearchOperationFactory searchOperationFactory,
                                           SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        super(comparator, searchOperationFactory, searchResultListener);
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    protected SearchRecordingsOperation getSearchRecordingsOperation()
    {
        // Builds a new operation from the inherited factory field on every call, keyed by whatever
        // pvrSeriesId the constructor was given.
        return searchOperationFactory.createSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId);
    }
}
