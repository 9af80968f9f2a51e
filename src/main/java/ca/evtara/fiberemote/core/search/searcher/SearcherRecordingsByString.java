/*
 * Searches recordings by an accent-stripped string, and the operation receives only that string.
 * The callback marks the keep-alive done and sorts the returned list with the comparator when one
 * is set. It then passes the list, with the skip and top of this call, to handleLocalResult.
 * Errors or cancellation go to handleError instead. Unlike the channel searcher, no playable-first
 * ordering is applied.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.util.StringSanitizer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearcherRecordingsByString extends LocallyPaginatedSearcher<ProgramSearchResultItem>
{
	private final SearchOperationFactory searchOperationFactory;
	/**
	 * Stored already accent-stripped; the raw query is not kept.
	 */
	private final String searchString;

	public SearcherRecordingsByString(String searchString,
									  StringSanitizer stringSanitizer,
									  Comparator<ProgramSearchResultItem> comparator,
									  SearchResultListener<ProgramSearchResultItem> listener,
									  SearchOperationFactory searchOperationFactory,
									  ParentalControlService parentalControlService,
									  int top, int skip)
	{
		super(comparator, listener, parentalControlService, top, skip);
		this.searchOperationFactory = searchOperationFactory;
		this.searchString = stringSanitizer.stripAccents(searchString);
	}

    /**
     * Variant without a listener; everything else matches the first constructor.
     */
    public SearcherRecordingsByString(String searchString,
                                      StringSanitizer stringSanitizer,
                                      Comparator<ProgramSearchResultItem> comparator,
                                      SearchOperationFactory searchOperationFactory,
                                      ParentalControlService parentalControlService,
                                      int top, int skip)
    {
        super(comparator, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = stringSanitizer.stripAccents(searchString);
    }

	@Override
	protected void performFullSearch(final int currentSkip, final int currentTop)
	{
		// top and skip are not sent to the operation; currentSkip and currentTop travel with the
		// returned list to handleLocalResult instead.
		SearchRecordingsOperation operation = searchOperationFactory.createSearchRecordingsByStringOperation(searchString);
		final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
		operation.setCallback(new SearchRecordingsOperationCallback()
		{
			@Override
			public void didFinish(SearchRecordingsOperationResult operationResult)
			{
				operationKeepAlive.operationDone();
				if (!operationResult.hasErrors() && !operationResult.isCancelled())
				{
					final List<ProgramSearchResultItem> searchResultItemList = operationResult.getResult();

					// With no comparator, the list keeps the order the operation returned it in.
					if (comparator != null)
					{
						// Sorts the list from getResult in place rather than a copy.
						Collections.sort(searchResultItemList, comparator);
					}

					handleLocalResult(searchResultItemList, currentSkip, currentTop);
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
