/*
 * Collects every item from a Pager's pages into one list and hands that list to the subclass once
 * fetching stops. The pager is given directly or comes from the first event of an observable. Its
 * iterator is subscribed, each successful page is appended and the next page requested, and this
 * repeats until hasNext() turns false or a page fails. Then doAllItemsAvailable() receives the
 * gathered items and the page subscription is cancelled. requestNextPage() turns re-entrant
 * requests into a loop, so an iterator that answers synchronously does not recurse.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that abstracts a List obtained from all the pages of a Pager.
 * 
 */
public abstract class PagerAdapterToList<T>
{
    private final List<T> allItems;
    private SCRATCHObservable.Token pageDataIteratorSubscriptionToken;
    private boolean insideNext;
    private boolean nextRequested;
    
    public PagerAdapterToList(Pager<T> pager)
    {
        this.allItems = new ArrayList<T>();
        extractAllItemsFromPager(pager);
    }

    public PagerAdapterToList(SCRATCHObservable<Pager<T>> onPagerEvent)
    {
        this.allItems = new ArrayList<T>();
        // Only the first pager event is handled; pagers emitted later are ignored.
        onPagerEvent.subscribeOnce(new SCRATCHObservable.Callback<Pager<T>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<T> pager)
            {
                extractAllItemsFromPager(pager);
            }
        });
    }

    /**
     * Called once, when fetching stops; after a failed page the list holds only the items received
     * so far, and a pager with no pages gives an empty list.
     */
    protected abstract void doAllItemsAvailable(List<T> allItems);

    private void extractAllItemsFromPager(final Pager<T> pager)
    {
        final Pager.PageDataIterator<T> pageDataIterator = pager.pageDataIterator();

        if (pageDataIterator.hasNext())
        {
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
                            requestNextPage(pageDataIterator);
                        }
                        else
                        {
                            fetchItemsCompleted();
                        }
                    }
                    else
                    {
                        fetchItemsCompleted();
                    }

                }
            });
            // The subscription is made before this first request, so a page delivered
            // synchronously by next() still reaches the callback.
            requestNextPage(pageDataIterator);
        }
        else
        {
            fetchItemsCompleted();
        }
    }

    private void requestNextPage(Pager.PageDataIterator<T> pageDataIterator)
    {
        // A synchronous next() calls back into this method through the callback while insideNext
        // is true; the flag records that request and the loop below calls next() again once it
        // returns, so three synchronous pages run as three loop turns instead of three nested
        // calls.
        if (insideNext)
        {
            nextRequested = true;
            return;
        }
        insideNext = true;
        do
        {
            nextRequested = false;
            pageDataIterator.next();
        } while (nextRequested);
        insideNext = false;
    }

    private void fetchItemsCompleted()
    {
        doAllItemsAvailable(allItems);
        SCRATCHCancelableManager.safeCancel(pageDataIteratorSubscriptionToken);
    }
}
