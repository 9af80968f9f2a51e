/*
 * Supplies BaseSearcherRecordings with a recordings search limited to one channel id; the
 * comparator, operation factory and listener all go to the base, and only the id is kept here.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherRecordingsByChannelId extends BaseSearcherRecordings
{
    private final String channelId;

    public SearcherRecordingsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator,
                                         SearchOperationFactory searchOperationFactory,
                                         SearchResultListener<ProgramSearchResultItem> listener)
	{
		super(comparator, searchOperationFactory, listener);

		this.channelId = channelId;
	}

	@Override
	protected SearchRecordingsOperation getSearchRecordingsOperation()
	{
		// Builds a new operation on each call, using the factory held by the base class.
		return searchOperationFactory.createSearchRecordingsByChannelIdOperation(channelId);
	}
}
