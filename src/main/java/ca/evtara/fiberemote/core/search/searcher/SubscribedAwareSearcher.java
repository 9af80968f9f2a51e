/*
 * Adds a fallback step to a searcher: an empty result from the normal search resets the skip and
 * asks the subclass to search again without the subscription restriction. Non-empty results, and
 * every result of the fallback pass, go straight to the inherited handleResult.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchResultListener;

import java.util.Comparator;
import java.util.List;

public abstract class SubscribedAwareSearcher<T> extends Searcher<T> {
    public SubscribedAwareSearcher(Comparator<T> comparator, SearchResultListener<T> searchResultListener, ParentalControlService parentalControlService, int top, int skip) {
        super(comparator, searchResultListener, parentalControlService, top, skip);
    }

    public SubscribedAwareSearcher(Comparator<T> comparator, ParentalControlService parentalControlService, int top, int skip) {
        super(comparator, parentalControlService, top, skip);
    }

    @Override
    protected void handleResult(List<T> resultItems) {
        if (resultItems.isEmpty()) {
            resetSkip();
            performSearchWithoutSubscription();
        } else {
            super.handleResult(resultItems);
        }
    }

    /**
     * Bypasses the empty-list check, so an empty fallback result is delivered as-is and no further
     * retry occurs.
     */
    protected void handleResultWithoutSubscription(List<T> resultItems) {
        super.handleResult(resultItems);
    }


    /**
     * Subclasses must run their search without the subscription filter and report through
     * handleResultWithoutSubscription; reporting through handleResult instead would retry again on
     * an empty result.
     */
    protected abstract void performSearchWithoutSubscription();


}
