/*
 * Lets a callback-driven Searcher act as a Pager of cells. Each pageDataIterator call creates a
 * fresh searcher and wraps it in an iterator that registers itself as that searcher's result
 * listener. Calling next asks the searcher for more results. Each result or error arrives later
 * through onSearchResult or onSearchError, is turned into cells by the decorator where needed, and
 * is published as PageData on onNextPageReceived. When paging past the first page is off, the
 * iterator stops once one result has arrived.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.SearcherFactory;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class which allows to use a Searcher as a Pager.
 */
public class SearchPagerAdapter<T> implements Pager<Cell> {
    protected final SearcherFactory<T> searcherFactory;
    protected final CellDecorator<T> cellDecorator;
    /**
     * Copied into each iterator when it is created.
     */
    private boolean allowFetchingMoreThenOnePage;

    /**
     *
     * @param searcherFactory the searcher factory that will be used to iterate pages
     * @param cellDecorator a decorator to create cells from the T
     * @param allowFetchingMoreThenOnePage if set to false, the pageDataIterator will return only one page of data. If set to true, it will allow to paginate to the next page until the last result.
     */
    public SearchPagerAdapter(SearcherFactory<T> searcherFactory, CellDecorator<T> cellDecorator, boolean allowFetchingMoreThenOnePage) {
        this.searcherFactory = searcherFactory;
        this.cellDecorator = cellDecorator;
        this.allowFetchingMoreThenOnePage = allowFetchingMoreThenOnePage;
    }

    @Override
    public PageDataIterator<Cell> pageDataIterator() {
        // Each iterator gets its own new searcher and its own page count, so iterations never
        // share progress.
        return new PageDataIteratorImpl<>(searcherFactory.createSearcher(), cellDecorator, allowFetchingMoreThenOnePage);
    }

    protected static class PageDataIteratorImpl<T> implements SearchResultListener<T>, PageDataIterator<Cell> {

        /**
         * Incremented only in onSearchResult, so it counts results received, not next calls, and
         * errors never count. A second next made before the first result arrives still passes
         * canFetchAnotherPage.
         */
        private final AtomicInteger numberOfPagesFetched = new AtomicInteger(0);
        protected final SCRATCHObservableImpl<PageData<Cell>> onNextPageReceivedEvent = new SCRATCHObservableImpl<>(false);
        protected final CellDecorator<T> cellDecorator;

        private final Searcher<T> iteratorSearcher;
        private boolean allowFetchingMoreThenOnePage;

        public PageDataIteratorImpl(Searcher<T> searcher, CellDecorator<T> cellDecorator, boolean allowFetchingMoreThenOnePage) {
            this.cellDecorator = cellDecorator;
            this.iteratorSearcher = searcher;
            this.allowFetchingMoreThenOnePage = allowFetchingMoreThenOnePage;
            // Registering here, before any next call, makes sure every result from this searcher
            // reaches this iterator.
            iteratorSearcher.setSearchResultListener(this);
        }

        @Override
        public boolean hasNext() {
            // Example: with the flag false, once one result has arrived the count is 1, so this
            // returns false even if the searcher reports more.
            return iteratorSearcher.hasNext() && canFetchAnotherPage();
        }

        private boolean canFetchAnotherPage() {
            return allowFetchingMoreThenOnePage || numberOfPagesFetched.get() == 0;
        }

        @Override
        public void next() {
            // Once the one-page limit is reached this does nothing, so no event follows.
            if (canFetchAnotherPage()) {
                iteratorSearcher.next();
            }
        }

        @Override
        public SCRATCHObservable<PageData<Cell>> onNextPageReceived() {
            return onNextPageReceivedEvent;
        }

        @Override
        public void cancel() {
            // Only the page event is cleaned up; the searcher is not told.
            onNextPageReceivedEvent.cleanup();
        }

        @Override
        public void onSearchResult(SearchResult<T> searchResult) {
            // Counted as soon as the result arrives, before any cells are created, so hasNext
            // already reflects this page.
            numberOfPagesFetched.incrementAndGet();
            // The decorator is given a new ArrayList holding the result's items rather than the
            // result's own list.
            List<T> resultCopy = new ArrayList<>(searchResult.getSearchResultItems());
            cellDecorator.createCellsFromList(resultCopy, new CellDecorator.CellCreatedCallback() {
                @Override
                public void onCellsCreated(List<Cell> cells) {
                    // Each page carries a reference to this iterator, so whoever receives it can
                    // keep paging from here.
                    PageData<Cell> pageData = PageDataImpl.createSuccess(PageDataIteratorImpl.this, cells);
                    onNextPageReceivedEvent.notifyEvent(pageData);
                }
            });
        }

        @Override
        public void onSearchError(SearchError searchError) {
            // Errors are published as a page with errors rather than cells, and they don't raise
            // the page count.
            onNextPageReceivedEvent.notifyEvent(PageDataImpl.<Cell>createWithErrors(this, searchError.errors));
        }
    }
}
