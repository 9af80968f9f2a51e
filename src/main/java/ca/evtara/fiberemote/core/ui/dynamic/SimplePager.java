/*
 * Pager fed from outside: addDataList(), and addData() and noMoreData() through it, appends one
 * page to a new PagerData built from a copy of the last one and publishes it on
 * onPagerDataChanged. Each iterator from pageDataIterator() starts from the latest snapshot and
 * tracks its own read position. While its onNextPageReceived has subscribers, an iterator listens
 * for new snapshots, so a next() asked before its page exists is answered when addDataList()
 * supplies it. Pages reach listeners as copies tagged with the iterator, so receivers can match
 * them.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.ui.dynamic.impl.PageDataImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pager whose pages are pushed through addData() and addDataList(): each call
 * adds one page, which the PageDataIterator returns on next().
 */
public class SimplePager<T> implements EmptyPagePlaceholderProvider, Pager<T>
{
    /**
     * Holds the latest PagerData; pageDataIterator() and addDataList() read it through
     * getLastResult().
     */
    private final SCRATCHObservableImpl<PagerData<T>> onPagerDataChanged = new SCRATCHObservableImpl<PagerData<T>>(true);
    protected PagePlaceholder emptyPagePlaceholder;

    private static class PagerData<T>
    {
        final List<PageDataImpl<T>> pageDataList = new ArrayList<PageDataImpl<T>>();
        /**
         * Starts true; once a snapshot sets it false, addDataList() refuses any further data.
         */
        boolean hasMoreData = true;
    }

    private static class SimplePagerDataIterator<T> implements PageDataIterator<T>, SCRATCHObservableImpl.SubscriptionListener
    {
        private final SCRATCHObservableImpl<PageData<T>> onNextPageReceived = new SCRATCHObservableImpl<>(false);
        /**
         * -1 when no request is waiting, otherwise the index of the page a next() call is waiting
         * for.
         */
        private final AtomicInteger waitingForPageDataIndex = new AtomicInteger(-1);
        /**
         * Index of the last page delivered, -1 before any; after the first page it is 0.
         */
        private final AtomicInteger pageDataIndex = new AtomicInteger(-1);
        private final AtomicReference<PagerData<T>> pagerData = new AtomicReference<>();
        private final AtomicReference<SCRATCHObservable.Token> onPagerDataChangedSubscriptionToken = new AtomicReference<>();
        private final SCRATCHObservableImpl<PagerData<T>> onPagerDataChanged;

        private SimplePagerDataIterator(SCRATCHObservableImpl<PagerData<T>> onPagerDataChanged, PagerData<T> pagerData)
        {
            this.onPagerDataChanged = onPagerDataChanged;
            this.pagerData.set(pagerData);
            // Lets subscriptions to onNextPageReceived start and stop this iterator's subscription
            // to pager data.
            onNextPageReceived.setWeakSubscriptionListener(this);
        }

        @Override
        public void cancel()
        {
            onNextPageReceived.cleanup();
            SCRATCHCancelableManager.safeCancel(onPagerDataChangedSubscriptionToken.getAndSet(null));
        }

        @Override
        public boolean hasNext()
        {
            PagerData pagerData = this.pagerData.get();
            int pageDataIndex = this.pageDataIndex.get();
            return hasNext(pagerData, pageDataIndex);
        }

        private boolean hasNext(PagerData pagerData, int pageDataIndex)
        {
            // E.g. two pages with hasMoreData false: after page 0, size 2 > 1 gives true; after
            // page 1 it gives false.
            return pagerData.hasMoreData || pagerData.pageDataList.size() > pageDataIndex + 1;
        }

        @Override
        public void next()
        {
            if (onPagerDataChangedSubscriptionToken.get() == null)
            {
                // not subscribed to the pager data (cancelled or no subscriber): notify an empty page
                onNextPageReceived.notifyEvent(PageDataImpl.<T>createSuccess(this, Collections.<T>emptyList()));
            }
            else
            {
                PagerData<T> pagerData = this.pagerData.get();
                int pageDataIndex = this.pageDataIndex.get();
                if (hasNext(pagerData, pageDataIndex))
                {
                    // E.g. index 0 and one page with more data expected: the wait is set to 1,
                    // which is not yet below size 1, so it stays pending until PagerDataCallback
                    // brings a snapshot holding it.
                    waitingForPageDataIndex.set(pageDataIndex + 1);
                    processWaitingPageData(pagerData, pageDataIndex);
                }
                else
                {
                    // Thrown when the data is exhausted; callers are expected to check hasNext()
                    // first.
                    throw new NoSuchElementException();
                }
            }
        }

        private void processWaitingPageData(PagerData<T> pagerData, int pageDataIndex)
        {
            int waitingForPageDataIndex = this.waitingForPageDataIndex.get();
            // The waited page must lie past the last one delivered and already be present in the
            // snapshot.
            if (waitingForPageDataIndex > pageDataIndex && waitingForPageDataIndex < pagerData.pageDataList.size())
            {
                PageDataImpl<T> pageData = pagerData.pageDataList.get(waitingForPageDataIndex);
                pageDataIndex = waitingForPageDataIndex;
                this.pageDataIndex.set(pageDataIndex);
                // Reset to -1 so later snapshots don't deliver the same page again.
                this.waitingForPageDataIndex.set(-1);
                onNextPageReceived.notifyEvent(PageDataImpl.createCopy(this, pageData));
            }
        }

        @Override
        public SCRATCHObservable<PageData<T>> onNextPageReceived()
        {
            return onNextPageReceived;
        }

        @Override
        public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
        {
            if (isFirstSubscription)
            {
                // Only the first subscriber triggers this; getAndSet swaps in the new token and
                // cancels any earlier one.
                SCRATCHCancelableManager.safeCancel(onPagerDataChangedSubscriptionToken.getAndSet(onPagerDataChanged.subscribe(new PagerDataCallback(this, pagerData, pageDataIndex.get()))));
            }
        }

        @Override
        public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
        {
            // Without subscribers the pager-data subscription ends, and next() then answers with
            // an empty page.
            SCRATCHCancelableManager.safeCancel(onPagerDataChangedSubscriptionToken.getAndSet(null));
        }

        private static class PagerDataCallback<T> implements SCRATCHObservable.Callback<PagerData<T>>
        {
            private final SimplePagerDataIterator<T> weakParent;
            private final AtomicReference<PagerData<T>> pagerData;
            private final int pageDataIndex;

            PagerDataCallback(SimplePagerDataIterator<T> weakParent, AtomicReference<PagerData<T>> pagerData, int pageDataIndex)
            {
                this.weakParent = weakParent;
                this.pagerData = pagerData;
                this.pageDataIndex = pageDataIndex;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerData<T> pagerData)
            {
                SimplePagerDataIterator<T> strongParent = weakParent;
                if (strongParent != null)
                {
                    // Stores the new snapshot in the reference the iterator shares, so hasNext()
                    // and next() see it.
                    this.pagerData.set(pagerData);
                    strongParent.processWaitingPageData(pagerData, pageDataIndex);
                }
            }
        }
    }

    public SimplePager()
    {
        // Starts with no pages and more data expected.
        this(null, true);
    }

    public SimplePager(List<? extends T> data, boolean hasMoreData)
    {
        PagerData<T> pagerData = new PagerData<>();
        pagerData.hasMoreData = hasMoreData;
        // Non-empty data becomes the first page; null or empty data adds no page, so
        // SimplePager(emptyList, false) has no next page at all.
        if (SCRATCHCollectionUtils.isNotEmpty(data))
        {
            addDataListToPagerData(pagerData, data);
        }
        onPagerDataChanged.notifyEvent(pagerData);
    }

    @Override
    public PageDataIterator<T> pageDataIterator()
    {
        // Each call returns an independent iterator whose position starts at -1.
        return new SimplePagerDataIterator<>(onPagerDataChanged, onPagerDataChanged.getLastResult());
    }

    public void noMoreData()
    {
        // Adds a final empty page and closes the pager, so iterators still deliver one more, empty
        // page.
        this.addDataList(Collections.<T>emptyList(), false);
    }

    public void addData(T data, boolean canFetchNextData)
    {
        this.addDataList(Collections.singletonList(data), canFetchNextData);
    }

    public void addDataList(List<? extends T> dataList, boolean hasMoreData)
    {
        PagerData<T> lastData = onPagerDataChanged.getLastResult();
        // Once a snapshot is closed this throws, e.g. on a second noMoreData() call.
        Validate.isTrue(lastData.hasMoreData, "Cannot add more data to the pager when there is currently no more data available [hasNext() --> false]");
        PagerData<T> newData = new PagerData<>();
        // The page list is copied, so iterators holding the previous snapshot keep their list
        // unchanged.
        newData.pageDataList.addAll(lastData.pageDataList);
        newData.hasMoreData = hasMoreData;
        addDataListToPagerData(newData, dataList);
        onPagerDataChanged.notifyEvent(newData);
    }
    
    private void addDataListToPagerData(PagerData<T> pagerData, List<? extends T> newDataList)
    {
        // A null list becomes an empty page; stored pages carry no iterator, and the
        // iterator-tagged copy is made on delivery.
        PageDataImpl<T> newPageData = PageDataImpl.<T>createSuccess(null, newDataList == null ? Collections.<T>emptyList() : newDataList);
        pagerData.pageDataList.add(newPageData);
    }
    
    @Override
    public PagePlaceholder getEmptyPagePlaceholder()
    {
        return emptyPagePlaceholder;
    }

    /**
     * Sets the page placeholder definition if the pager will be empty
     * 
     * @param emptyPagePlaceholder the definition of the page placeholder, can be null
     */
    public void setEmptyPagePlaceholder(PagePlaceholder emptyPagePlaceholder)
    {
        this.emptyPagePlaceholder = emptyPagePlaceholder;
    }
}
