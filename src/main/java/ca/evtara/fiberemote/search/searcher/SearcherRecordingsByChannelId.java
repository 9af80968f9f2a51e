/*
 * Supplies the recordings query for one channel to the shared recordings searcher, which holds the
 * comparator, factory and listener; this class only adds the channel id.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherRecordingsByChannelId extends BaseSearcherRecordings
{

    private final String channelId;

    public SearcherRecordingsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator,
                                         SearchOperationFactory searchOperationFactory,
                                         SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        super(comparator, searchOperationFactory, searchResultListener);
        this.channelId = channelId;
    }

    @Override
    protected SearchRecordingsOperation getSearchRecordingsOperation()
    {
        // Uses the factory field inherited from the base and builds a new operation for channelId
        // on each call.
        return searchOperationFactory.createSearchRecordingsByChannelIdOperation(channelId);
    }
}
