/*
 * Feeds a flow panel with cells built from objects fetched over HTTP one page at a time. Attaching
 * notifies a CellPagerImpl on onCellsPagerUpdated. Each iterator that pager hands out waits for a
 * channel map update, builds a paged fetch factory from the query URLs, and on every next() runs
 * one page fetch wrapped in a retrying error-handling operation. Results reach onNextPageReceived
 * through FetchPageLinksOperationDidFinishCallback, while WillRetryForOutcomeCallback counts
 * failed attempts and decides when errors are reported. A first page that gives up makes the data
 * source replace the whole pager once a later attempt succeeds, and checkForNewPagerDataReady
 * refetches a first page and then replaces the pager.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageDataImpl;
import ca.evtara.fiberemote.core.vod.fetch.FetchObjectListOperation;
import ca.evtara.fiberemote.core.vod.fetch.HttpFetchObjectListOperation;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.ReplaceTokensStringIterator;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Uses a paged fetch objects operation as the data source of a pager and turns the fetched objects into cells
 * using a CellDecorator.</p>
 * <p>
 * A new page is fetched each time the page data iterator is asked for the next one. A failing page is retried once
 * before the error is reported.
 * </p>
 *
 */
public abstract class BaseFlowPanelCellsDataSourceFromPagedHttpObjects<T> extends AttachableOnce implements FlowPanelCellsDataSource
{
    /**
     * Holds the current pager. checkForNewPagerDataReady reads it back with getLastResult, so a
     * pager must have been notified here before that method runs; doAttach does this.
     */
    private final SCRATCHObservableImpl<Pager<Cell>> onCellsPagerUpdated = new SCRATCHObservableImpl<Pager<Cell>>(true);
    /**
     * Each new iterator calls iterator() on this afresh, so the iterable must be iterable more
     * than once for a new pager to start again from the first URL.
     */
    private final Iterable<String> contentQueryUrlIterable;
    private final SCRATCHJsonMapper<T> jsonMapper;
    private final CellDecorator<T> cellDecorator;
    private final SCRATCHNetworkQueue networkQueue;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHHttpRequestFactory httpRequestFactory;
    private final HttpHeaderProvider headerProvider;
    private final TokenResolver tokenResolver;
    private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    /**
     * Exposed to subclasses. Iterators wait for its channel map update before building their fetch
     * factory.
     */
    protected final FilteredEpgChannelService epgChannelService;

    public BaseFlowPanelCellsDataSourceFromPagedHttpObjects(final Iterable<String> contentQueryUrlIterable,
                                                         final SCRATCHJsonMapper<T> jsonMapper,
                                                         final CellDecorator<T> cellDecorator,
                                                         final SCRATCHNetworkQueue networkQueue,
                                                         final SCRATCHOperationQueue operationQueue,
                                                         final SCRATCHDispatchQueue dispatchQueue,
                                                         final SCRATCHHttpRequestFactory httpRequestFactory,
                                                         final HttpHeaderProvider headerProvider,
                                                         final TokenResolver tokenResolver,
                                                         final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                                         final FilteredEpgChannelService epgChannelService)
    {
        this.contentQueryUrlIterable = contentQueryUrlIterable;
        this.jsonMapper = jsonMapper;
        this.cellDecorator = cellDecorator;
        this.networkQueue = networkQueue;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.headerProvider = headerProvider;
        this.tokenResolver = tokenResolver;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        this.epgChannelService = epgChannelService;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The parent attach runs first, then the first pager is published.
        super.doAttach(subscriptionManager);
        createNewPager(subscriptionManager);
    }

    /**
     * Creates the pager.
     *
     * @return The created pager
     */
    protected CellPagerImpl<T> createPager(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Subclasses can override this to supply another pager. The default passes this data
        // source along so its iterators can call createNewPager.
        return new CellPagerImpl<T>(this, contentQueryUrlIterable, jsonMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, epgChannelService);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated()
    {
        return onCellsPagerUpdated;
    }

    /**
     * Creates a new Pager to replace the current pager and notifies it to the observers.
     *
     */
    void createNewPager()
    {
        // Uses the manager from getLegacySubscriptionManager. This overload is the one called when
        // a pager is replaced after a first-page refetch or after a first page finally succeeds.
        createNewPager(getLegacySubscriptionManager());
    }

    void createNewPager(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Each call publishes a fresh pager, whose iterators start fetching again from the first
        // URL.
        onCellsPagerUpdated.notifyEvent(createPager(subscriptionManager));
    }

    /**
     * If we currently have some first page data, fetches the first page of the current pager again.
     * Once it is received, a new pager replaces the current one.
     *
     * @param callback The callback, called even if there's no first page data available
     */
    void checkForNewPagerDataReady(final SCRATCHSubscriptionManager subscriptionManager, final Pager.PageData<Cell> oldFirstPage, final CheckForNewPagerCallback callback)
    {
        // A null oldFirstPage means nothing was shown yet, so the callback completes at once and
        // no fetch is made.
        if (oldFirstPage == null)
        {
            // no first page yet, nothing to check
            callback.onCheckCompleted();
        }
        else
        {
            // there's a current first page data, fetch the first page again
            Pager.PageDataIterator<Cell> newIterator = onCellsPagerUpdated.getLastResult().pageDataIterator();
            // The iterator comes from the last notified pager, so it starts at page one; the
            // caller's manager owns it and can cancel it.
            subscriptionManager.add(newIterator);
            // The subscription is made before next() so the page notified by the queued fetch is
            // caught, and only that one page is handled.
            subscriptionManager.add(newIterator.onNextPageReceived().subscribeOnce(new FirstPageReceivedCallback(oldFirstPage, callback)));
            // Queues the fetch of page one on the operation queue.
            newIterator.next();
        }
    }

    /**
     * Carries the old first page and the caller's callback to the moment the refetched first page
     * arrives.
     */
    private class FirstPageReceivedCallback implements SCRATCHObservable.Callback<Pager.PageData<Cell>>
    {
        private final Pager.PageData<Cell> oldFirstPage;
        private final CheckForNewPagerCallback callback;

        FirstPageReceivedCallback(Pager.PageData<Cell> oldFirstPage, CheckForNewPagerCallback callback)
        {
            this.oldFirstPage = oldFirstPage;
            this.callback = callback;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Cell> newFirstPage)
        {
            onFirstPageReceived(oldFirstPage, newFirstPage, callback);
        }
    }

    /**
     * The page data is not inspected, so this runs for any refetched first page, including one
     * carrying errors or no cells.
     */
    private void onFirstPageReceived(final Pager.PageData<Cell> oldFirstPage, final Pager.PageData<Cell> newFirstPage, CheckForNewPagerCallback callback)
    {
        // the pages are not compared, the pager is always replaced
        createNewPager();

        // Called after the new pager is notified, so the caller sees the replacement already in
        // place.
        callback.onCheckCompleted();
    }

    /**
     * Notified once the first-page check ends, whether or not a fetch took place.
     */
    interface CheckForNewPagerCallback
    {
        void onCheckCompleted();
    }

    /**
     * Iterates over the pages of cells, fetching one page of objects at a time.
     */
    private static class PageDataIteratorImpl<T> implements Pager.PageDataIterator<Cell>
    {
        /**
         * The latest page operation. It is also registered with subscriptionManager, so cancel()
         * stops it.
         */
        private SCRATCHOperationErrorHandling<List<T>> currentFetchPageLinksOperation;
        /**
         * Null until a channel map update arrives; next() checks it to decide whether to wait or
         * to fetch directly.
         */
        private FetchObjectListOperation.PagedFactory<T> fetchObjectsOperationPagedFactory;

        /**
         * Owns every subscription and operation of this iterator, and cancel() cancels them all
         * together.
         */
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        private final SCRATCHObservableImpl<Pager.PageData<Cell>> onNextPageReceived = new SCRATCHObservableImpl<Pager.PageData<Cell>>(false);

        /**
         * Starts true so the first next() is allowed. It turns false when the URLs run out, a page
         * has no cells, a fetch is cancelled or a page's errors are given up on.
         */
        private final AtomicBoolean hasNext = new AtomicBoolean(true);
        /**
         * One-based once doNext increments it, so a value of 1 identifies the first page in
         * onErrorOutcome.
         */
        private final AtomicInteger currentPageIndex = new AtomicInteger(0);
        /**
         * Set when the first page gave up. It is shared with the finish callback, which then holds
         * back duplicate errors and replaces the pager on a later success.
         */
        private final AtomicBoolean shouldInvalidatePagerOnNextSuccess = new AtomicBoolean(false);

        private final BaseFlowPanelCellsDataSourceFromPagedHttpObjects dataSource;
        private final Iterable<String> contentQueryUrlIterable;
        private final SCRATCHJsonMapper<T> jsonMapper;
        private final CellDecorator<T> cellDecorator;
        private final SCRATCHNetworkQueue networkQueue;
        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;
        private final SCRATCHHttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider headerProvider;
        private final TokenResolver tokenResolver;
        private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
        private final FilteredEpgChannelService epgChannelService;

        PageDataIteratorImpl(final BaseFlowPanelCellsDataSourceFromPagedHttpObjects dataSource,
                             final Iterable<String> contentQueryUrlIterable,
                             final SCRATCHJsonMapper<T> jsonMapper,
                             final CellDecorator<T> cellDecorator,
                             final SCRATCHNetworkQueue networkQueue,
                             final SCRATCHOperationQueue operationQueue,
                             final SCRATCHDispatchQueue dispatchQueue,
                             final SCRATCHHttpRequestFactory httpRequestFactory,
                             final HttpHeaderProvider headerProvider,
                             final TokenResolver tokenResolver,
                             final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                             final FilteredEpgChannelService epgChannelService)
        {
            this.dataSource = dataSource;
            this.contentQueryUrlIterable = contentQueryUrlIterable;
            this.jsonMapper = jsonMapper;
            this.cellDecorator = cellDecorator;
            this.networkQueue = networkQueue;
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.httpRequestFactory = httpRequestFactory;
            this.headerProvider = headerProvider;
            this.tokenResolver = tokenResolver;
            this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
            this.epgChannelService = epgChannelService;
        }

        @Override
        public void cancel()
        {
            // Stops notifying page listeners, then cancels every pending subscription and fetch of
            // this iterator.
            onNextPageReceived.cleanup();
            subscriptionManager.cancel();
        }

        @Override
        public boolean hasNext()
        {
            return hasNext.get();
        }

        @Override
        public void next()
        {
            // All page work runs as a task on the operation queue, so next() returns before
            // anything is fetched.
            operationQueue.add(new NormalQueueTask()
            {
                @Override
                public void run()
                {
                    // The first call has no factory yet and defers to the next channel map update;
                    // later calls fetch straight away.
                    if (fetchObjectsOperationPagedFactory == null)
                    {
                        // wait for the channel map before creating the paged factory
                        subscriptionManager.add(epgChannelService.onChannelMapUpdated().subscribeOnce(new SCRATCHObservable.Callback<String>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
                            {
                                setFetchObjectsOperationPagedFactoryAndDoNext();
                            }
                        }));
                    }
                    else
                    {
                        doNext();
                    }
                }
            });
        }

        @Override
        public SCRATCHObservable<Pager.PageData<Cell>> onNextPageReceived()
        {
            return onNextPageReceived;
        }

        private void setFetchObjectsOperationPagedFactoryAndDoNext()
        {
            // URLs go through the store-availability wrapper first; the token resolver then
            // replaces tokens in the wrapped URLs.
            Iterator<String> urlIterator = new ReplaceTokensStringIterator(vodStoreAvailabilityFilterFactory.wrapUrlIterator(contentQueryUrlIterable.iterator()), tokenResolver);
            fetchObjectsOperationPagedFactory =
                  new HttpFetchObjectListOperation.PagedFactory<T>(
                        urlIterator,
                        jsonMapper,
                        networkQueue,
                        operationQueue,
                        dispatchQueue,
                        httpRequestFactory,
                        headerProvider,
                        tokenResolver);
            // The page that triggered the wait is fetched as soon as the factory exists.
            doNext();
        }

        private void doNext()
        {
            // Incremented before the end check, so even the final empty page advances the index.
            currentPageIndex.incrementAndGet();

            // With no URL left, iteration ends with an empty successful page, so listeners still
            // get an answer for this next() call.
            if (!fetchObjectsOperationPagedFactory.hasNext())
            {
                // done with items
                hasNext.set(false);
                Pager.PageData<Cell> pageData = PageDataImpl.createSuccess(this, Collections.<Cell>emptyList());
                onNextPageReceived.notifyEvent(pageData);
            }
            else
            {
                // Moves the paged factory to the next page before the error-handling wrapper asks
                // it for a restartable copy of its current operation.
                fetchObjectsOperationPagedFactory.next();

                // Each attempt, the first or a retry, gets its operation from
                // FetchPageLinksOperationFactory. The NScreen strategy decides whether and when a
                // retry happens.
                SCRATCHOperationErrorHandling<List<T>> fetchPageLinksOperation =
                        new SCRATCHOperationErrorHandling<List<T>>(
                                new FetchPageLinksOperationFactory<T>(fetchObjectsOperationPagedFactory),
                                NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());

                currentFetchPageLinksOperation = fetchPageLinksOperation;
                // Registered so that cancel() also cancels this page's operation.
                subscriptionManager.add(fetchPageLinksOperation);

                // One instance is shared with the retry callback, which silences it by clearing
                // its parent once the errors of a page after the first were reported.
                FetchPageLinksOperationDidFinishCallback<T> fetchPageLinksOperationDidFinishCallback =
                        new FetchPageLinksOperationDidFinishCallback<T>(this,
                                hasNext,
                                onNextPageReceived,
                                shouldInvalidatePagerOnNextSuccess,
                                cellDecorator);
                // Retry outcomes are counted per page, because every page gets a new
                // WillRetryForOutcomeCallback whose count starts at zero.
                subscriptionManager.add(fetchPageLinksOperation.willRetryForOutcome().subscribe(new WillRetryForOutcomeCallback<T>(this,
                        fetchPageLinksOperationDidFinishCallback)));

                // Delivered through SCRATCHSynchronousQueue, so the callback runs in line with the
                // finish notification.
                subscriptionManager.add(fetchPageLinksOperation.didFinishEvent().subscribe(fetchPageLinksOperationDidFinishCallback,
                                                                                           SCRATCHSynchronousQueue.getInstance()));

                // Started only after both subscriptions exist, so neither a retry outcome nor the
                // finish event can be missed.
                currentFetchPageLinksOperation.start();
            }
        }

        /**
         * Called for each retry outcome of the current page and returns true once the page is
         * given up. Example: the first outcome makes the count 1 and returns false, so the retry
         * goes ahead silently. The second makes it 2, stops iteration and notifies the errors. A
         * third or later outcome returns true without notifying again.
         */
        private boolean onErrorOutcome(final AtomicInteger currentPageErrorCount, final SCRATCHErrorHandlingStrategy.Outcome outcome)
        {
            boolean exhausted = true;

            int errorCount = currentPageErrorCount.incrementAndGet();
            if (errorCount > 1)
            {
                // give up on this page and report the errors, only once
                hasNext.set(false);
                if (errorCount == 2)
                {
                    onNextPageReceived.notifyEvent(PageDataImpl.<Cell>createWithScratchOperationErrors(this, outcome.getTranslatedErrors()));
                }

                // the first page failed: replace the pager once a retry succeeds
                if (currentPageIndex.get() == 1)
                {
                    // For the first page the operation is left running, so its retries may still
                    // succeed and trigger a new pager.
                    shouldInvalidatePagerOnNextSuccess.set(true);
                }
                else
                {
                    // On a later page the whole iterator is cancelled, including this page's
                    // operation and the page observable.
                    cancel();
                }
            }
            else
            {
                // try again
                exhausted = false;
            }

            return exhausted;
        }

        /**
         * Reports the result of a page fetch as page data of cells.
         */
        private static class FetchPageLinksOperationDidFinishCallback<T> implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<T>>>
        {
            /**
             * The only non-final field; it is written both by onEvent and by
             * WillRetryForOutcomeCallback.
             */
            private PageDataIteratorImpl<T> parent;
            private final AtomicBoolean hasNext;
            private final SCRATCHObservableImpl<Pager.PageData<Cell>> onNextPageReceived;
            private final AtomicBoolean shouldInvalidatePagerOnNextSuccess;
            private final CellDecorator<T> cellDecorator;

            FetchPageLinksOperationDidFinishCallback(PageDataIteratorImpl<T> parent,
                                                     AtomicBoolean hasNext,
                                                     SCRATCHObservableImpl<Pager.PageData<Cell>> onNextPageReceived,
                                                     AtomicBoolean shouldInvalidatePagerOnNextSuccess,
                                                     CellDecorator<T> cellDecorator)
            {
                this.parent = parent;
                this.hasNext = hasNext;
                this.onNextPageReceived = onNextPageReceived;
                this.shouldInvalidatePagerOnNextSuccess = shouldInvalidatePagerOnNextSuccess;
                this.cellDecorator = cellDecorator;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<List<T>> operationResult)
            {
                // parent is null once the result has been reported, or once the retries of a page
                // after the first gave up
                final PageDataIteratorImpl<T> parent = this.parent;
                if (parent != null)
                {
                    // A cancelled fetch ends iteration and reports a cancelled page rather than
                    // errors.
                    if (operationResult.isCancelled())
                    {
                        hasNext.set(false);
                        Pager.PageData<Cell> pageData = PageDataImpl.createCancelled(parent);
                        onNextPageReceived.notifyEvent(pageData);
                    }
                    else if (operationResult.hasErrors())
                    {
                        // Any error result ends iteration, even when the first page is still
                        // waiting for a replacement pager.
                        hasNext.set(false);
                        // a first page that gave up has already reported its errors
                        if (!shouldInvalidatePagerOnNextSuccess.get())
                        {
                            Pager.PageData<Cell> pageData = PageDataImpl.createWithScratchOperationErrors(parent, operationResult.getErrors());
                            onNextPageReceived.notifyEvent(pageData);
                        }
                    }
                    else
                    {
                        // A first page that had given up and now succeeds produces no page data
                        // here; the replacement pager's iterators fetch it again.
                        if (shouldInvalidatePagerOnNextSuccess.get())
                        {
                            // First page retrieval finally worked, invalidate pager to get the new data
                            parent.dataSource.createNewPager();
                        }
                        else
                        {
                            final AtomicBoolean hasNext = this.hasNext;
                            final SCRATCHObservableImpl<Pager.PageData<Cell>> onNextPageReceived = this.onNextPageReceived;
                            @SuppressWarnings("UnnecessaryLocalVariable")
                            final List<T> linkNodes = operationResult.getSuccessValue();
                            // The page is notified only from the decorator's callback, once it
                            // hands back the cells built from the fetched objects.
                            cellDecorator.createCellsFromList(linkNodes, new CellDecorator.CellCreatedCallback()
                            {
                                @Override
                                public void onCellsCreated(List<Cell> cells)
                                {
                                    // An empty cell list ends iteration, so a page whose objects
                                    // produce no cells is treated as the last one. For example,
                                    // zero fetched objects set hasNext to false.
                                    hasNext.set(!cells.isEmpty());
                                    Pager.PageData<Cell> pageData = PageDataImpl.createSuccess(parent, cells);
                                    onNextPageReceived.notifyEvent(pageData);
                                }
                            });
                        }
                    }

                    //Once the result has been reported, we don't need it anymore
                    this.parent = null;
                }
            }
        }

        /**
         * Receives each outcome the error handler is about to retry and, through onErrorOutcome,
         * decides whether the page's errors are reported now.
         */
        private static class WillRetryForOutcomeCallback<T> implements SCRATCHObservable.Callback<SCRATCHErrorHandlingStrategy.Outcome>
        {
            /**
             * Created fresh with every page, so the one silent retry is allowed for each page
             * separately.
             */
            private final AtomicInteger currentPageErrorCount = new AtomicInteger(0);
            private final PageDataIteratorImpl<T> parent;
            private final FetchPageLinksOperationDidFinishCallback<T> fetchPageLinksOperationDidFinishCallback;

            WillRetryForOutcomeCallback(PageDataIteratorImpl<T> parent, FetchPageLinksOperationDidFinishCallback<T> fetchPageLinksOperationDidFinishCallback)
            {
                this.parent = parent;
                this.fetchPageLinksOperationDidFinishCallback = fetchPageLinksOperationDidFinishCallback;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHErrorHandlingStrategy.Outcome outcome)
            {
                if (parent != null)
                {
                    boolean onErrorOutcome = parent.onErrorOutcome(currentPageErrorCount, outcome);
                    // For a later page that gave up, the errors were notified and the iterator
                    // cancelled, so the finish callback is switched off. For the first page it
                    // stays on so a later success can replace the pager.
                    if (onErrorOutcome && !parent.shouldInvalidatePagerOnNextSuccess.get())
                    {
                        // the errors were already reported, ignore the final result
                        fetchPageLinksOperationDidFinishCallback.parent = null;
                    }
                }
            }
        }

        /**
         * Supplies the operation for each attempt at one page.
         */
        private static class FetchPageLinksOperationFactory<T> implements SCRATCHOperationErrorHandling.OperationFactory<List<T>>
        {
            private final FetchObjectListOperation.PagedFactory<T> fetchObjectsOperationPagedFactory;

            FetchPageLinksOperationFactory(FetchObjectListOperation.PagedFactory<T> fetchObjectsOperationPagedFactory)
            {
                this.fetchObjectsOperationPagedFactory = fetchObjectsOperationPagedFactory;
            }

            @Override
            public SCRATCHOperation<List<T>> createNewOperation()
            {
                // It never advances the paged factory, so retries stay on the page selected in
                // doNext.
                return fetchObjectsOperationPagedFactory.cloneCurrentOperationForRestart();
            }
        }
    }

    /**
     * Pager of cells; each page data iterator fetches the pages from the start.
     */
    static class CellPagerImpl<T> implements Pager<Cell>
    {
        private final BaseFlowPanelCellsDataSourceFromPagedHttpObjects dataSource;
        private final Iterable<String> contentQueryUrlIterable;
        private final SCRATCHJsonMapper<T> jsonMapper;
        private final CellDecorator<T> cellDecorator;
        private final SCRATCHNetworkQueue networkQueue;
        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;
        private final SCRATCHHttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider headerProvider;
        private final TokenResolver tokenResolver;
        private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
        private final FilteredEpgChannelService epgChannelService;

        CellPagerImpl(final BaseFlowPanelCellsDataSourceFromPagedHttpObjects dataSource,
                      final Iterable<String> contentQueryUrlIterable,
                      final SCRATCHJsonMapper<T> jsonMapper,
                      final CellDecorator<T> cellDecorator,
                      final SCRATCHNetworkQueue networkQueue,
                      final SCRATCHOperationQueue operationQueue,
                      final SCRATCHDispatchQueue dispatchQueue,
                      final SCRATCHHttpRequestFactory httpRequestFactory,
                      final HttpHeaderProvider headerProvider,
                      final TokenResolver tokenResolver,
                      final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                      final FilteredEpgChannelService epgChannelService)
        {
            this.dataSource = dataSource;
            this.contentQueryUrlIterable = contentQueryUrlIterable;
            this.jsonMapper = jsonMapper;
            this.cellDecorator = cellDecorator;
            this.networkQueue = networkQueue;
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.httpRequestFactory = httpRequestFactory;
            this.headerProvider = headerProvider;
            this.tokenResolver = tokenResolver;
            this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
            this.epgChannelService = epgChannelService;
        }

        @Override
        public PageDataIterator<Cell> pageDataIterator()
        {
            // Each call returns an independent iterator with its own factory, page index and
            // subscriptions, so fetching starts again from the first URL.
            return new PageDataIteratorImpl<T>(dataSource, contentQueryUrlIterable, jsonMapper, cellDecorator,
                    networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, epgChannelService);
        }
    }
}
