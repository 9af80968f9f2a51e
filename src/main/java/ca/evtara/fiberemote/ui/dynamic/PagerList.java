/*
 * Exposes pages from a pager as a list that grows on demand. It subscribes to an event that
 * publishes pagers. Each new pager replaces the old one, empties the items, fires
 * onListInvalidated and subscribes to the new iterator. Callers call next() to ask for a page; the
 * request runs on the operation queue, and when the page arrives its items are appended and
 * onNewItemsEvent fires with just those items. multipleNextGuard merges repeated next() calls into
 * one pending request until a page, or an empty page on error or at the end, clears it. dispose
 * cancels both subscriptions.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class PagerList<T> implements SCRATCHObservable.Callback<Pager<T>>
{
    /**
     * Raw-typed event that carries PagerListPage objects, each holding only the items of the
     * latest page, not the whole list.
     */
    private final ScratchEventImpl onNewItemsEvent = new ScratchEventImpl(false);
    private final ScratchEventImpl<PagerList<T>> onListInvalidated = new ScratchEventImpl<PagerList<T>>(false);
    /**
     * True while a page request is pending. next() sets it, and
     * notifyNewItemsAndResetMultipleNextGuard clears it. While it is true, hasNext reports true.
     */
    private boolean multipleNextGuard = false;
    /**
     * next() posts page requests to this queue instead of calling the iterator directly.
     */
    private SCRATCHOperationQueue operationQueue;
    /**
     * Inner class, so each instance also keeps a reference to the PagerList that created it.
     */
    public class PagerListPage<T>
    {
        private final List<? extends T> items;
        private final PagerList<T> pagerList;
        
        public PagerListPage(List<? extends T> items, PagerList<T> pagerList)
        {
            this.items = items;
            this.pagerList = pagerList;    
        }
        public List<? extends T> getItems()
        {
            return items;
        }
        public PagerList<T> getPagerList()
        {
            return pagerList;
        }
    }
    
    private final String title;
    /**
     * Holds every item received so far. Each page produces a new list rather than changing this
     * one, so a view returned earlier by getItems keeps its old contents.
     */
    private List<T> items;
    /**
     * Stored for callers and shown in toString; this class does not use it otherwise.
     */
    private int currentPosition;
    private final ScratchEvent<Pager<T>> pagerScratchEvent;
    
    /**
     * Compared by identity in onEvent to tell a new pager from a repeat.
     */
    private Pager<T> currentPager;
    
    private Pager.PageDataIterator<T> currentPageDataIterator;
    
    private SCRATCHObservable.Token iteratorSubscriptionToken;
    
    private SCRATCHObservable.Token pagerSubscriptionToken;

    
    /**
     * Validate.notNull throws IllegalArgumentException for a null queue. A null pager event is
     * allowed: nothing is attached, hasNext is false, and next() answers at once with an empty
     * page.
     */
    public PagerList(SCRATCHOperationQueue operationQueue, ScratchEvent<Pager<T>> pagerScratchEvent, String title)
    {
        Validate.notNull(operationQueue);
        this.operationQueue = operationQueue;
        this.pagerScratchEvent = pagerScratchEvent;
        this.title = title;
        this.items = Collections.emptyList();
        // Runs after every field is set, because subscribing may hand a pager to onEvent.
        attach();
    }
    
    @Override
    public String toString()
    {
        return "PagerList for {title='" + this.title + "', currentPosition=" + this.currentPosition + "}";
    }

    public synchronized boolean hasNext()
    {
        // Example: before any pager arrives the iterator is null, so this is true. A next() call
        // then sets the guard and queues a task that does nothing, and the arriving pager's
        // onEvent makes the request itself.
        return pagerScratchEvent != null && (currentPageDataIterator == null || currentPageDataIterator.hasNext() || multipleNextGuard);
    }
    
    public synchronized void next()
    {
        if (hasNext())
        {
            // Further calls are ignored until the pending page has been received
            if(!multipleNextGuard)
            {
                multipleNextGuard = true;
                
                // Captured now so the queued task uses the iterator current at request time. If it
                // is null, the task does nothing and the request stays pending until onEvent
                // serves it.
                final Pager.PageDataIterator<T> localCurrentPageDataIterator = currentPageDataIterator;
                
                operationQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {

                    @Override
                    public void run() {
                        if(localCurrentPageDataIterator != null && localCurrentPageDataIterator.hasNext())
                        {
                            localCurrentPageDataIterator.next();
                        }
                    }
                    
                });
            }
        }
        else
        {
            // With no pages left, the caller gets an empty page right away, and the guard is
            // cleared.
            notifyNewItemsAndResetMultipleNextGuard(Collections.<T>emptyList());
        }
    }

    /**
     * Every caller holds this object's lock, so listeners of onNewItemsEvent run while the lock is
     * held.
     */
    private void notifyNewItemsAndResetMultipleNextGuard(List<? extends T> items)
    {
        multipleNextGuard = false;
        onNewItemsEvent.notifyEvent(new PagerListPage(items, this));
    }

    public ScratchEvent onNewItemsEvent()
    {
        return onNewItemsEvent;
    }
    
    public ScratchEvent<PagerList<T>> onListInvalidated()
    {
        return onListInvalidated;
    }

    @Override
    public synchronized void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<T> eventData)
    {
        // The same pager published again is ignored, so the collected items are kept.
        if (currentPager != eventData)
        {
            // The old iterator's subscription is cancelled first, so pages from the replaced pager
            // stop arriving.
            CancelableManager.safeCancel(iteratorSubscriptionToken);
            currentPager = eventData;
            currentPageDataIterator = currentPager.pageDataIterator();
            this.items = Collections.emptyList();
            
            // Fired after the items are emptied, so listeners see an empty list before any page
            // from the new pager.
            onListInvalidated.notifyEvent(this);
            
            if (currentPageDataIterator != null)
            {
                iteratorSubscriptionToken = currentPageDataIterator.onNextPageReceived().subscribe(new SCRATCHObservable.Callback<Pager.PageData<T>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<T> eventData)
                    {
                        synchronized (PagerList.this)
                        {
                        // Drops pages from any iterator other than the current one, for example
                        // pages arriving after dispose or after a pager switch.
                        if (currentPageDataIterator != null && currentPageDataIterator.equals(eventData.pageDataIterator()))
                        {
                            if (eventData.hasErrors())
                            {
                                // An error page delivers an empty page and clears the guard, so a
                                // later next() can ask again.
                                notifyNewItemsAndResetMultipleNextGuard(Collections.<T> emptyList());
                            }
                            else if (eventData.getItems() != null)
                            {
                                // Example: with 20 items held and a page of 10, a new 30-item list
                                // replaces the old one, and the event carries only those 10 items.
                                final ArrayList<T> newList = new ArrayList<T>(PagerList.this.items);
                                newList.addAll(eventData.getItems());
                                PagerList.this.items = newList;
                                notifyNewItemsAndResetMultipleNextGuard(eventData.getItems());
                            }
                            else
                            {
                                // A page with null items, and no errors, is treated as an empty
                                // page.
                                notifyNewItemsAndResetMultipleNextGuard(Collections.<T> emptyList());
                            }
                        }
                        }
                    }
                });
                
                // A next() made before this pager arrived is served here, against the new
                // iterator, directly under the lock rather than through the queue.
                if(multipleNextGuard)
                {
                    if(currentPageDataIterator.hasNext())
                    {
                        currentPageDataIterator.next();
                    }
                    else
                    {
                        // No next page: notify an empty page so the pending next() call is released
                        notifyNewItemsAndResetMultipleNextGuard(Collections.<T>emptyList());
                    }
                }
            }
        }
    }

    public synchronized void dispose()
    {
        // Nulling the iterator makes the check in the page callback drop any page that still
        // arrives.
        currentPageDataIterator = null;

        CancelableManager.safeCancel(iteratorSubscriptionToken);
        CancelableManager.safeCancel(pagerSubscriptionToken);
    }
    
    private void attach()
    {
        if (pagerScratchEvent != null)
        {
            pagerSubscriptionToken = pagerScratchEvent.subscribe(this);
        }
    }
    
    /**
     * Returns an unmodifiable view of the list held at the time of the call. Because new pages
     * replace the list, that view does not change when later pages arrive.
     */
    public List<T> getItems()
    {
        return Collections.unmodifiableList(items);
    }

    /**
     * Any value is accepted as is.
     */
    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
    }
    
    public int getCurrentPosition()
    {
        return currentPosition;
    }
}
