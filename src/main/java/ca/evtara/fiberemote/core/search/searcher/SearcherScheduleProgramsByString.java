/*
 * Searches the schedule for programs matching a text string in up to two passes: first restricted
 * to subscribed content, then, if that pass returns no items, again without that restriction. Both
 * public entry points go through performSearchWithSubscribed. That method answers a blank string
 * with an empty list; otherwise it builds an operation from the factory using the current top and
 * skip and keeps it alive until its callback fires. The outcome goes to the error handler, the
 * subscribed result handler or the unsubscribed result handler, and the inherited handleResult
 * triggers the second pass on an empty first result.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Collections;
import java.util.Comparator;

/**
 * Searches schedule using given string
 */
public class SearcherScheduleProgramsByString extends SubscribedAwareSearcher<ProgramSearchResultItem> {

    private final SearchOperationFactory searchOperationFactory;
    private final String searchString;

    /**
     * Variant that hands a result listener to the base searcher; the searcher's own state is just
     * the factory and the query string.
     */
    public SearcherScheduleProgramsByString(String searchString,
                                            Comparator<ProgramSearchResultItem> comparator,
                                            SearchResultListener<ProgramSearchResultItem> searchResultListener,
                                            SearchOperationFactory searchOperationFactory,
                                            ParentalControlService parentalControlService,
                                            int top,
                                            int skip) {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
    }

    /**
     * Same as the other constructor but without a listener argument.
     */
    public SearcherScheduleProgramsByString(String searchString,
                                            Comparator<ProgramSearchResultItem> comparator,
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
        // Always starts with the subscribed pass; the unsubscribed pass only runs as the fallback
        // triggered by the base class.
        performSearchWithSubscribed(true);
    }

    @Override
    protected void performSearchWithoutSubscription() {
        performSearchWithSubscribed(false);
    }

    private void performSearchWithSubscribed(final boolean searchSubscribed) {
        String searchString = this.searchString;
        // A blank query never reaches the factory. With searchSubscribed true, the empty list goes
        // to handleResult, which resets skip and re-enters here with false. The second blank check
        // then delivers the empty list through handleResultWithoutSubscription, so the chain stops
        // after two passes.
        if (StringUtils.isBlank(searchString)) {
            if (searchSubscribed) {
                handleResult(Collections.<ProgramSearchResultItem>emptyList());
            } else {
                handleResultWithoutSubscription(Collections.<ProgramSearchResultItem>emptyList());
            }
            return;
        }
        // top and skip are read at call time, so on the fallback pass the skip already reflects
        // the reset done by the base class.
        SearchScheduleByStringOperation operation = searchOperationFactory.createSearchScheduleByStringOperation(searchString, getTop(), getSkip(), searchSubscribed);
        final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
        operation.setCallback(new SearchOperationCallback() {
            @Override
            public void didFinish(SearchOperationResult operationResult) {
                // Signals the keep-alive before any result handling, so the operation is released
                // even if a handler throws.
                operationKeepAlive.operationDone();
                // A cancelled operation is reported through handleError just like a failed one,
                // passing whatever errors the result holds.
                if (operationResult.hasErrors() || operationResult.isCancelled()) {
                    handleError(operationResult.getErrors());
                } else if (searchSubscribed) {
                    handleResult(operationResult.getSearchResultItems());
                } else {
                    handleResultWithoutSubscription(operationResult.getSearchResultItems());
                }
            }
        });
        // The callback is attached before start so the result of the operation has a handler when
        // it finishes.
        operation.start();
    }
}
