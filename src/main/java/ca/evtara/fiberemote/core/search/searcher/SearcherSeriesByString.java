/*
 * Searches series matching a text string, first limited to subscribed content and, when that
 * yields nothing, again without the limit. The flow mirrors the schedule searcher. A blank string
 * is answered immediately with an empty list; otherwise an operation is built from the factory's
 * createSearchSeriesOnChannelByStringOperation with the current top and skip and held by a
 * keep-alive until its callback runs. That callback sends errors or cancellation to handleError
 * and items to the subscribed or unsubscribed result path.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import java.util.Collections;
import java.util.Comparator;

public class SearcherSeriesByString extends SubscribedAwareSearcher<SeriesSearchResultItem> {

    private final SearchOperationFactory searchOperationFactory;
    private final String searchString;

    /**
     * Constructor that passes a result listener through to the base searcher.
     */
    public SearcherSeriesByString(String searchString,
                                  Comparator<SeriesSearchResultItem> comparator,
                                  SearchResultListener<SeriesSearchResultItem> searchResultListener,
                                  SearchOperationFactory searchOperationFactory,
                                  ParentalControlService parentalControlService,
                                  int top,
                                  int skip) {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    /**
     * Constructor without a listener; only the base constructor call differs.
     */
    public SearcherSeriesByString(String searchString,
                                  Comparator<SeriesSearchResultItem> comparator,
                                  SearchOperationFactory searchOperationFactory,
                                  ParentalControlService parentalControlService,
                                  int top,
                                  int skip) {
        super(comparator, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    @Override
    public void performSearch() {
        // Entry point; the search always begins with the subscribed pass.
        performSearchWithSubscribed(true);
    }

    @Override
    protected void performSearchWithoutSubscription() {
        performSearchWithSubscribed(false);
    }

    private void performSearchWithSubscribed(final boolean searchSubscribed) {
        String searchString = this.searchString;
        // Blank input skips the operation. On the subscribed pass the empty list triggers the
        // fallback, which hits this check again and finishes through
        // handleResultWithoutSubscription.
        if (StringUtils.isBlank(searchString)) {
            if (searchSubscribed) {
                handleResult(Collections.<SeriesSearchResultItem>emptyList());
            } else {
                handleResultWithoutSubscription(Collections.<SeriesSearchResultItem>emptyList());
            }
            return;
        }

        // getTop and getSkip are read per pass, so the fallback pass uses the reset skip.
        SearchSeriesByStringOperation operation = searchOperationFactory.createSearchSeriesOnChannelByStringOperation(searchString, getTop(), getSkip(), searchSubscribed);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchOperationCallback() {
            @Override
            public void didFinish(SearchOperationResult operationResult) {
                // Released first, before any handler runs.
                operationKeepAlive.operationDone();
                // Cancellation is treated as an error outcome, not as an empty result.
                if (operationResult.hasErrors() || operationResult.isCancelled()) {
                    handleError(operationResult.getErrors());
                } else if (searchSubscribed) {
                    // An empty list here is what drives the base class to rerun without the
                    // subscription filter.
                    handleResult(operationResult.getSearchResultItems());
                } else {
                    handleResultWithoutSubscription(operationResult.getSearchResultItems());
                }
            }
        });
        // Started only after the callback is in place.
        operation.start();
    }
}
