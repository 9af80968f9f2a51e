/*
 * Supplies BaseSearcherRecordings with a recordings search keyed by pvrSeriesId; the base receives
 * the comparator, operation factory and listener, and this class keeps only the id.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class SearcherRecordingsByPvrSeriesId extends BaseSearcherRecordings
{
	private final String pvrSeriesId;

	public SearcherRecordingsByPvrSeriesId(String pvrSeriesId, Comparator<ProgramSearchResultItem> comparator,
										   SearchOperationFactory searchOperationFactory,
										   SearchResultListener<ProgramSearchResultItem> listener)
	{
		super(comparator, searchOperationFactory, listener);

		this.pvrSeriesId = pvrSeriesId;
	}

	@Override
	protected SearchRecordingsOperation getSearchRecordingsOperation()
	{
		// Each call asks the base's factory for a fresh operation built from pvrSeriesId.
		return searchOperationFactory.createSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId);
	}
}
