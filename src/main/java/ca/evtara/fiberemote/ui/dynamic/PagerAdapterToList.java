/*
 * Collects every page of the first pager published on an event into one list and hands that list
 * to a subclass. It drives the iterator one page at a time: each successful page is appended and
 * the next one requested, until no pages remain or a page fails. At that point doAllItemsAvailable
 * receives everything gathered so far, and the page subscription is cancelled.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterToList<T>
{
    /**
     * Accumulates items across pages and is passed to the subclass as is, not copied.
     */
    private final List<T> allItems = new ArrayList<T>();
    private SCRATCHObservable.Token pageDataIteratorSubscriptionToken;

    public PagerAdapterToList(ScratchEvent<Pager<T>> onPagerEvent)
    {
        // Only the first pager published is used; pagers published after it are ignored.
        onPagerEvent.subscribeOnce(new SCRATCHObservable.Callback<Pager<T>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<T> pager)
            {
                extractAllItemsFromPager(pager);
            }
        });
        
    }

    private void extractAllItemsFromPager(final Pager<T> pager)
    {
        final Pager.PageDataIterator<T> pageDataIterator = pager.pageDataIterator();
        if (pageDataIterator.hasNext())
        {
            // The subscription is made before the first next() call, so a page delivered straight
            // from next() is not missed.
            pageDataIteratorSubscriptionToken = pageDataIterator.onNextPageReceived().subscribe(new SCRATCHObservable.Callback<Pager.PageData<T>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<T> pageData)
                {
                    if (pageData.isSuccess())
                    {
                        allItems.addAll(pageData.getItems());

                        if (pageDataIterator.hasNext())
                        {
                            // Example: with three pages of 10, each arrival requests the next
                            // page, and the list grows to 10, then 20, then 30. After the third
                            // page hasNext is false, so 30 items are delivered.
                            pageDataIterator.next();
                        }
                        else
                        {
                            fetchItemsCompleted();
                        }
                    }
                    else
                    {
                        // A failed page ends collection: items from earlier pages are still
                        // delivered, and the failed page's items are not added.
                        fetchItemsCompleted();
                    }
                }
            });
            pageDataIterator.next();
        }
        else
        {
            // With no pages at all, the subclass receives the empty list, and no page subscription
            // was ever made.
            fetchItemsCompleted();
        }
    }

    private void fetchItemsCompleted()
    {
        doAllItemsAvailable(allItems);
        // Cancelled after delivery, so no later page events reach the callback.
        CancelableManager.safeCancel(pageDataIteratorSubscriptionToken);
    }

    protected abstract void doAllItemsAvailable(List<T> items);
    
}
