/*
 * Keeps a growing list of the items of whichever Pager the observable last emitted, while
 * attached. Each new pager cancels the previous iterator, empties the list, fires
 * onListInvalidated and subscribes to the new iterator's pages. Callers ask for more through
 * next(), which queues one NextOperation. Each page received is appended to a fresh copy of the
 * list and announced on onNewItemsEvent as a Page. multipleNextGuard marks a request in flight: it
 * blocks duplicate queueing, is forwarded to a replacing pager and is cleared by every
 * notification.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List that grows as new pages are received from a {@link ca.evtara.fiberemote.core.ui.dynamic.Pager}.
 */
public class PagerList<T> extends AttachableOnce
{
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHObservable<Pager<T>> pagerObservable;
    private final String title;

    private Pager<T> currentPager;
    private Pager.PageDataIterator<T> currentPageDataIterator;
    private SCRATCHObservable.Token currentPageDataIteratorToken;

    /**
     * Each event carries a Page with only the items one page added, or an empty list after an
     * error, at the end of data or when a page has no list.
     */
    private final SCRATCHObservableImpl onNewItemsEvent = new SCRATCHObservableImpl<Page<T>>(false);
    private final SCRATCHObservableImpl<PagerList<T>> onListInvalidated = new SCRATCHObservableImpl<PagerList<T>>(false);
    /**
     * Replaced, never changed in place: every page builds a new list, so a view returned by
     * getItems() keeps showing the list as it was.
     */
    private List<T> items;
    /**
     * True from the moment next() queues a request until a page, error or empty notification
     * arrives; while true, hasNext() reports true whatever the iterator says.
     */
    private boolean multipleNextGuard;
    private int currentPosition;

    public class Page<U>
    {
        private final List<U> items;

        Page(List<U> items)
        {
            this.items = items;
        }
        
        public List<U> getItems()
        {
            return items;
        }

        public PagerList<T> getPagerList()
        {
            return PagerList.this;
        }
    }
    
    /**
     * @param operationQueue the queue on which the NextOperation tasks are run
     * @param pagerObservable the pagerObservable that we must monitor
     */
    public PagerList(SCRATCHOperationQueue operationQueue, SCRATCHObservable<Pager<T>> pagerObservable, String title)
    {
        this.operationQueue = Validate.notNull(operationQueue);
        this.pagerObservable = Validate.notNull(pagerObservable);
        this.title = title;
        // Empty until the first pager arrives; hasNext() is true meanwhile because the iterator is
        // still null.
        items = Collections.emptyList();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        subscriptionManager.add(pagerObservable.subscribe(new PagerUpdatedCallback()));
    }

    @Override
    protected void doDetach()
    {
        // Stops the page subscription and the iterator before the rest of detaching.
        cancelAndClearCurrentPageDataIterator();
        super.doDetach();
    }

    private void cancelAndClearCurrentPageDataIterator()
    {
        // Clearing both makes a late page from the old iterator fail the identity check in
        // onNextPageReceived.
        SCRATCHCancelableManager.safeCancel(currentPageDataIteratorToken);
        SCRATCHCancelableManager.safeCancel(currentPageDataIterator);
        currentPageDataIterator = null;
        currentPageDataIteratorToken = null;
    }

    private class PagerUpdatedCallback implements SCRATCHObservable.Callback<Pager<T>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<T> pager) {
            PagerList<T> strongParent = PagerList.this;
            if (strongParent != null) {
                strongParent.onPagerUpdated(pager);
            }
        }
    }

    private synchronized void onPagerUpdated(Pager<T> pager)
    {
        // Identity check: the same pager instance emitted again keeps the list and iterator; only
        // a different instance resets them.
        if (currentPager != pager)
        {
            cancelAndClearCurrentPageDataIterator();

            currentPager = pager;
            currentPageDataIterator = currentPager.pageDataIterator();
            items = Collections.emptyList();
            // Fired before subscribing to the new iterator, so listeners see the emptied list
            // first.
            onListInvalidated.notifyEvent(this);

            if (currentPageDataIterator != null)
            {
                currentPageDataIteratorToken = currentPageDataIterator.onNextPageReceived().subscribe(new NextPageReceivedCallback());
                if (multipleNextGuard)
                {
                    // a next() request is still pending: forward it to the new iterator
                    if (currentPageDataIterator.hasNext())
                    {
                        // The pending request goes straight to the new iterator rather than
                        // through the operation queue.
                        currentPageDataIterator.next();
                    }
                    else
                    {
                        // The new pager has nothing to give, so the pending request is answered
                        // with an empty page, which clears the guard.
                        notifyNewItemsResettingMultipleNextGuard(Collections.<T> emptyList());
                    }
                }
            }
        }
    }

    private class NextPageReceivedCallback implements SCRATCHObservable.Callback<Pager.PageData<T>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<T> pageData) {
            PagerList<T> strongParent = PagerList.this;
            if (strongParent != null) {
                strongParent.onNextPageReceived(pageData);
            }
        }
    }

    private synchronized void onNextPageReceived(Pager.PageData<T> pageData)
    {
        // Pages whose iterator is not the current one are dropped, such as a page from a pager
        // replaced in the meantime.
        if (SCRATCHObjectUtils.nullSafeObjectEquals(currentPageDataIterator, pageData.pageDataIterator()))
        {
            if (pageData.hasErrors())
            {
                // send empty list
                notifyNewItemsResettingMultipleNextGuard(Collections.<T> emptyList());
            }
            else
            {
                List<? extends T> newItems = pageData.getItems();
                if (newItems != null)
                {
                    // Sized for both parts, e.g. 20 existing items and 10 new ones give capacity
                    // 30, then the reference is swapped.
                    List<T> newList = new ArrayList(items.size() + newItems.size());
                    newList.addAll(items);
                    newList.addAll(newItems);
                    items = newList;
                    notifyNewItemsResettingMultipleNextGuard(newItems);
                }
                else
                {
                    notifyNewItemsResettingMultipleNextGuard(Collections.<T> emptyList());
                }
            }
        }
    }

    /**
     * The guard is cleared before notifying, so a listener calling next() from this event can
     * queue a new request.
     */
    private void notifyNewItemsResettingMultipleNextGuard(List<? extends T> newItems)
    {
        multipleNextGuard = false;
        onNewItemsEvent.notifyEvent(new Page<>(newItems));
    }

    public synchronized boolean hasNext()
    {
        // True when no pager has arrived yet, when the iterator has more, or while a request is in
        // flight.
        return currentPageDataIterator == null || currentPageDataIterator.hasNext() || multipleNextGuard;
    }

    public synchronized void next()
    {
        // With no pager yet, the queued task gets a null iterator and does nothing, but the guard
        // stays set until onPagerUpdated forwards the request to the first pager.
        if (hasNext())
        {
            if (!multipleNextGuard)
            {
                multipleNextGuard = true;
                // The task captures the iterator current now and calls it later from the queue,
                // not from inside this method.
                operationQueue.add(new NextOperation<>(currentPageDataIterator));
            }
        }
        else
        {
            // send empty item list
            notifyNewItemsResettingMultipleNextGuard(Collections.<T> emptyList());
        }
    }

    private static class NextOperation<T> extends SCRATCHQueueTaskImpl
    {
        /**
         * If the pager is replaced before the task runs, this old, cancelled iterator is still
         * called; any page it sends is dropped by the identity check, and the request is forwarded
         * by onPagerUpdated instead.
         */
        private final Pager.PageDataIterator<T> currentPageDataIterator;

        NextOperation(Pager.PageDataIterator<T> currentPageDataIterator)
        {
            super(SCRATCHQueueTask.Priority.NORMAL);
            this.currentPageDataIterator = currentPageDataIterator;
        }

        @Override
        public void run()
        {
            Pager.PageDataIterator<T> strongCurrentPageDataIterator = currentPageDataIterator;
            if (strongCurrentPageDataIterator != null)
            {
                if (strongCurrentPageDataIterator.hasNext())
                {
                    strongCurrentPageDataIterator.next();
                }
            }
        }
    }

    public SCRATCHObservable onNewItemsEvent()
    {
        return onNewItemsEvent;
    }

    public SCRATCHObservable<PagerList<T>> onListInvalidated()
    {
        return onListInvalidated;
    }

    public List<T> getItems()
    {
        // Read-only view of the current list reference.
        return Collections.unmodifiableList(items);
    }

    public PagePlaceholder getPagePlaceholder()
    {
        Pager<T> currentPager = this.currentPager;
        // Only a pager that implements EmptyPagePlaceholderProvider supplies a placeholder;
        // otherwise, and before any pager arrives, null is returned.
        if (currentPager instanceof EmptyPagePlaceholderProvider)
        {
            return ((EmptyPagePlaceholderProvider) currentPager).getEmptyPagePlaceholder();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        return "PagerList for {" +
                "title='" + SCRATCHStringUtils.defaultString(title) + '\'' +
                ", currentPosition=" + currentPosition +
                '}';
    }
}
