/*
 * Pager that holds pages given up front or added later, and keeps its whole state as the last
 * PagerData published on onPagerDataChanged. Each add copies the latest snapshot into a new one,
 * appends one page and publishes it, so snapshots that iterators already hold are left as they
 * were. An iterator starts from the snapshot current at creation, subscribes to later snapshots
 * only while something listens to its own next-page event, and delivers a page on next() as soon
 * as a snapshot contains it. Adding after hasMoreData has turned false is rejected.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.ui.dynamic.impl.PageDataImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.lang.Validate;

public class SimplePager<T> implements EmptyPagePlaceholderProvider, Pager<T>
{

    /**
     * The pager reads its state only through getLastResult, so every change must go through
     * notifyEvent on this event.
     */
    private final ScratchEventImpl<PagerData> onPagerDataChanged = new ScratchEventImpl<PagerData>(true);
    private PagePlaceholder emptyPagePlaceholder;

    public SimplePager()
    {
        // Starts with no pages and with more data expected, so addData can be called right away.
        this(null, true);
    }

    public SimplePager(List<? extends T> initialData, boolean hasMoreData)
    {
        // A snapshot is always published here, even an empty one, so later adds and iterators have
        // one to build on.
        PagerData pagerData = new PagerData<T>();
        pagerData.hasMoreData = hasMoreData;
        // Only non-empty initial data becomes a first page; otherwise the snapshot starts with
        // zero pages.
        if (SCRATCHCollectionUtils.isNotEmpty(initialData))
        {
            addDataListToPagerData(pagerData, initialData);
        }
        onPagerDataChanged.notifyEvent(pagerData);
    }
    
    @Override
    public PageDataIterator<T> pageDataIterator()
    {
        // Each call returns a new iterator that starts before the first page of the current
        // snapshot.
        return new SimplePagerDataIterator(onPagerDataChanged.getLastResult());
    }
    
    public void noMoreData()
    {
        // Closes the pager by appending one empty page with hasMoreData false, so iterators still
        // see that empty last page before hasNext turns false.
        addDataList(Collections.<T> emptyList(), false);
    }
    
    public void addData(T newData, boolean hasMoreData)
    {
        // Wraps one item as a page of one element.
        addDataList(Collections.singletonList(newData), hasMoreData);
    }
    
    public void addDataList(List<? extends T> newDataList, boolean hasMoreData)
    {
        // The check throws IllegalArgumentException once the latest snapshot has hasMoreData
        // false, e.g. addData(x, false) followed by addData(y, true) fails on the second call.
        PagerData lastPagerData = onPagerDataChanged.getLastResult();
        //take care to not mutate current lastPagerData object. Don't change code below unless you know what you are doing.
        Validate.isTrue(lastPagerData.hasMoreData,
                "Cannot add more data to the pager when there is currently no more data available [hasNext() --> false]");
        
        // A fresh snapshot with a copied page list keeps the previous snapshot, which iterators
        // may still hold, unchanged.
        PagerData newPagerData = new PagerData<T>();
        newPagerData.pageDataList.addAll(lastPagerData.pageDataList);
        newPagerData.hasMoreData = hasMoreData;
        addDataListToPagerData(newPagerData, newDataList);
        // Publishing reaches subscribed iterators, which can then deliver a page they were waiting
        // for.
        onPagerDataChanged.notifyEvent(newPagerData);
    }

    @SuppressWarnings("unchecked")
    public void addDataListToPagerData(PagerData pagerData, List<? extends T> newDataList)
    {
        // Appends exactly one page per call; a null or empty list becomes an empty page, and no
        // iterator is attached until an iterator copies the page.
        PageDataImpl<T> newPageData = PageDataImpl.<T> createSuccess(null/*iterator*/, newDataList == null ? Collections.<T> emptyList() : newDataList);
        pagerData.pageDataList.add(newPageData);
    }

    @Override
    public PagePlaceholder getEmptyPagePlaceholder()
    {
        return emptyPagePlaceholder;
    }
    
    public void setEmptyPagePlaceholder(PagePlaceholder emptyPagePlaceholder)
    {
        this.emptyPagePlaceholder = emptyPagePlaceholder;
    }

    /**
     * Snapshot of the pages added so far, in order, plus whether more may come.
     */
    protected static class PagerData<T>
    {
        public final List<PageDataImpl<T>> pageDataList = new ArrayList<PageDataImpl<T>>();
        public boolean hasMoreData = true;
    }
    
    /**
     * Walks one pager's pages by index against the last snapshot it received, and subscribes to
     * pager updates only while its own next-page event has subscribers.
     */
    private class SimplePagerDataIterator implements PageDataIterator<T>, SCRATCHObservable.Callback<PagerData>, SCRATCHObservableImpl.SubscriptionListener
    {
        
        private final ScratchEventImpl<PageData<T>> onNextPageReceived = new ScratchEventImpl<Pager.PageData<T>>(false);
        /**
         * Index of the last delivered page, -1 before the first.
         */
        private int pageDataIndex = -1;
        /**
         * Index asked for by next() but not yet delivered, -1 when nothing is pending.
         */
        private int waitingForPageDataIndex = -1;
        private PagerData<T> pagerData;
        private SCRATCHObservable.Token onPagerDataChangedSubscriptionToken;

        private SimplePagerDataIterator(PagerData initialPagerData)
        {
            this.pagerData = initialPagerData;
            // This listener makes onSubscribed and onLastSubscriberUnSubscribe run as consumers
            // come and go, which opens and closes the pager subscription.
            this.onNextPageReceived.setWeakSubscriptionListener(this);
        }

        @Override
        public boolean hasNext()
        {
            // The field is read once so both checks use the same snapshot even if onEvent replaces
            // it.
            PagerData pagerDataCopy = pagerData;
            // True while more may come or an undelivered page exists, e.g. 3 pages, index 1 and no
            // more data gives 3 > 2, so true.
            return  pagerDataCopy.hasMoreData || pagerDataCopy.pageDataList.size() > (pageDataIndex + 1);
        }

        @Override
        public void next()
        {
            // The pager subscription exists only after a consumer subscribed to
            // onNextPageReceived; until then next() does not advance.
            if (onPagerDataChangedSubscriptionToken != null)
            {
                if (!hasNext())
                {
                    throw new NoSuchElementException();
                }
                
                // Marks the next index as wanted; if the snapshot lacks it, onEvent delivers it
                // once a snapshot containing it arrives.
                waitingForPageDataIndex = pageDataIndex + 1;
                
                processWaitingPageData();
            }
            else
            {
                //simulate a blank page data just to notify iterator has finished provide data.
                PageDataImpl<T> pageDataForCurrentIterator = PageDataImpl.<T>createSuccess(this, new ArrayList<T>());
                onNextPageReceived.notifyEvent(pageDataForCurrentIterator);
            }
            
        }
        
        private void processWaitingPageData()
        {
            int waitingForPageDataIndex = this.waitingForPageDataIndex;
            // A value of -1, or an index that was already delivered, means nothing is pending, so
            // repeated snapshots deliver nothing.
            if (waitingForPageDataIndex > pageDataIndex)
            {
                PagerData<T> pagerDataCopy = pagerData;
                // e.g. waiting for index 2 with only 2 pages does nothing until a snapshot with a
                // third page is published.
                if (waitingForPageDataIndex < pagerDataCopy.pageDataList.size())
                {
                    PageDataImpl<T> pageData = pagerDataCopy.pageDataList.get(waitingForPageDataIndex);
                    // State is updated before notifying, so a listener that calls next() from
                    // inside the event sees the new index.
                    pageDataIndex = waitingForPageDataIndex;
                    this.waitingForPageDataIndex = -1;
                    // Consumers get a copy bound to this iterator, not the page object stored in
                    // the shared snapshot.
                    PageDataImpl<T> pageDataForCurrentIterator = PageDataImpl.<T>createCopy(this, pageData);
                    onNextPageReceived.notifyEvent(pageDataForCurrentIterator);
                }
            }
        }

        @Override
        public ScratchEvent<PageData<T>> onNextPageReceived()
        {
            return this.onNextPageReceived;
        }

        @Override
        public void cancel()
        {
            // Clears this iterator's own subscribers and drops its pager subscription.
            this.onNextPageReceived.cleanup();
            CancelableManager.safeCancel(onPagerDataChangedSubscriptionToken);
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PagerData eventData)
        {
            // Takes the newest snapshot and retries any pending request against it.
            this.pagerData = eventData;
            processWaitingPageData();
        }

        @Override
        public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
        {
            // Only the first consumer opens the pager subscription, so repeat subscribers add no
            // extra ones.
            if (isFirstSubscription)
            {
                onPagerDataChangedSubscriptionToken = onPagerDataChanged.subscribe(this);
            }
        }

        @Override
        public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
        {
            // With the token cleared, next() falls back to its empty-page branch until a consumer
            // subscribes again.
            CancelableManager.safeCancel(onPagerDataChangedSubscriptionToken);
            onPagerDataChangedSubscriptionToken = null;
        }
    }
}
