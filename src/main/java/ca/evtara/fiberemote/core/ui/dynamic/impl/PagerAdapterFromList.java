/*
 * Presents an in-memory list as a Pager. Each pageDataIterator call returns a fresh iterator
 * starting at index 0, which walks the list pageSize items at a time. next checks hasNext right
 * away, then schedules the slicing on the operation queue. The slice is delivered through
 * onNextPageReceived as a successful PageDataImpl. Iterators share the adapter's list, so items
 * added later with add or addAll are seen by iterators that already exist.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class PagerAdapterFromList<T> implements Pager<T>
{

    private final List<T> items;
    private final int pageSize;
    private final SCRATCHOperationQueue operationQueue;

    public PagerAdapterFromList(List<T> items, int pageSize)
    {
        this.items = items;
        this.pageSize = pageSize;
        // The queue is taken from the current service factory once, at construction, and is shared
        // by every iterator this adapter creates.
        this.operationQueue = EnvironmentFactory.currentServiceFactory.provideOperationQueue();
    }

    public static <T> PagerAdapterFromList<T> createEmpty()
    {
        // The no-argument factories use a page size of 10.
        return createEmpty(10);
    }

    public static <T> PagerAdapterFromList<T> createEmpty(int pageSize)
    {
        // A new pager on each call: callers fill it with add and addAll.
        return createWithList(new ArrayList<T>(), pageSize);
    }

    public static <T> PagerAdapterFromList<T> createWithList(List<? extends T> pages)
    {
        return createWithList(pages, 10);
    }

    public static <T> PagerAdapterFromList<T> createWithList(List<? extends T> pages, int pageSize)
    {
        // Copying the input keeps later add and addAll calls from touching the caller's list, and
        // the caller's later changes from reaching the pager.
        return new PagerAdapterFromList<T>(new ArrayList<T>(pages), pageSize);
    }

    public void addAll(List<? extends T> newItems)
    {
        items.addAll(newItems);
    }

    public void add(T cell)
    {
        items.add(cell);
    }

    @Override
    public Pager.PageDataIterator<T> pageDataIterator()
    {
        // The iterator gets the live items list, not a copy.
        return new PageDataIteratorImpl<T>(items, pageSize, operationQueue);
    }

    private static class PageDataIteratorImpl<T> implements Pager.PageDataIterator<T>
    {
        private final SCRATCHObservableImpl<Pager.PageData<T>> onNextPageReceivedEvent =
                new SCRATCHObservableImpl<Pager.PageData<T>>(false);
        private final List<T> items;
        private final int pageSize;
        private final SCRATCHOperationQueue operationQueue;
        private int nextItemIndex;

        /* package */ PageDataIteratorImpl(List<T> items, int pageSize, SCRATCHOperationQueue operationQueue)
        {
            this.items = items;
            this.pageSize = pageSize;
            this.operationQueue = operationQueue;
            this.nextItemIndex = 0;
        }

        @Override
        public boolean hasNext()
        {
            // Compares against the list's current size, so appending items lets an iterator that
            // had reached the end continue.
            return items.size() > nextItemIndex;
        }

        @Override
        public void next()
        {
            // The check happens when next is called, but slicing happens later on the queue. With
            // 15 items and a page size of 10, three next calls made before the queue runs all pass
            // this check. They then deliver items 0 to 9, items 10 to 14, and an empty page.
            if (!this.hasNext())
            {
                throw new NoSuchElementException();
            }

            this.operationQueue.add(new NormalQueueTask()
            {
                @Override
                public void run()
                {
                    doNext();
                }
            });
        }

        private void doNext()
        {
            // Example: with 25 items and a page size of 10, successive calls give items 0 to 9,
            // then 10 to 19, then 20 to 24. On the last call, Math.min clamps 30 down to 25.
            int lastItemIndexExclusive = nextItemIndex + pageSize;
            lastItemIndexExclusive = Math.min(lastItemIndexExclusive, items.size());
            // The page gets a copy of the range, not a view backed by items.
            List<T> nextItems = new ArrayList<T>(items.subList(nextItemIndex, lastItemIndexExclusive));
            // The index is advanced before notifying, so a listener that calls next from its
            // callback gets the following range.
            nextItemIndex = lastItemIndexExclusive;

            onNextPageReceivedEvent.notifyEvent(PageDataImpl.<T>createSuccess(this, nextItems));
        }

        @Override
        public SCRATCHObservable<Pager.PageData<T>> onNextPageReceived()
        {
            return onNextPageReceivedEvent;
        }

        @Override
        public void cancel()
        {
            // Only the event observable is cleaned up. A task already queued by next is not
            // removed and still runs doNext.
            onNextPageReceivedEvent.cleanup();
        }

    }
}
