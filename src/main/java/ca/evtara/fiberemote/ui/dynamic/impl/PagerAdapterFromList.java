/*
 * Presents an in-memory list as a Pager of fixed-size pages. Each pageDataIterator call returns a
 * new iterator that starts at index 0 over the same backing list. Items added later through add or
 * addAll are therefore seen by any iterator not yet past them. next slices the next page at once
 * and delivers it through the iterator's event instead of returning it.
 */
package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.ui.dynamic.Pager;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class PagerAdapterFromList<T> implements Pager<T>
{
    private final List<T> items;
    private final int pageSize;


    /**
     * The list is kept, not copied, so later changes to it through add, addAll or the caller show
     * up in iteration.
     */
    public PagerAdapterFromList(List<T> items, int pageSize)
    {
        this.items = items;
        this.pageSize = pageSize;
    }
    
    public static <T> PagerAdapterFromList<T> createEmpty()
    {
        // Both factories use a page size of 10.
        PagerAdapterFromList<T> pager = new PagerAdapterFromList<T>(new ArrayList<T>(), 10);
        return pager;
    }
    
    public static <T> PagerAdapterFromList<T> createWithList(List<? extends T> items)
    {
        // Copies the input, so the pager never adds to the caller's list, and the copy widens the
        // element type to T.
        PagerAdapterFromList<T> pager = new PagerAdapterFromList<T>(new ArrayList<T>(items), 10);
        return pager;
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
    public PageDataIterator<T> pageDataIterator()
    {
        // A new iterator each time, so every caller reads from the first item regardless of
        // earlier iterations.
        return new PageDataIteratorImpl<T>(items, pageSize);
    }

    private static class PageDataIteratorImpl<T> implements PageDataIterator<T>
    {

        private final List<T> items;
        /**
         * Index of the first item of the next page; it equals items.size() once everything has
         * been read.
         */
        private int nexItemIndex;
        private final int pageSize;
        private final ScratchEventImpl<PageData<T>> onNextPageReceivedEvent = new ScratchEventImpl<Pager.PageData<T>>(false);

        public PageDataIteratorImpl(List<T> items, int pageSize)
        {
            this.items = items;
            this.pageSize = pageSize;
            nexItemIndex = 0;
        }

        @Override
        public boolean hasNext()
        {
            // True while unread items remain, including items appended after this iterator was
            // created.
            return items.size() > nexItemIndex;
        }

        @Override
        public void next()
        {
            if (!hasNext())
            {
                throw new NoSuchElementException();
            }
            // With 23 items and page size 10, next yields ranges [0,10), [10,20) and then [20,23),
            // where min caps the end at the list size.
            int lastItemIndexExclusive = nexItemIndex + pageSize;
            lastItemIndexExclusive = Math.min(lastItemIndexExclusive, items.size());

            // The page is copied out of items, so adding to the pager afterwards leaves pages
            // already handed out intact.
            List<T> nextItems = new ArrayList<T>(items.subList(nexItemIndex, lastItemIndexExclusive));
            PageDataImpl<T> pageData = PageDataImpl.<T> createSuccess(this, nextItems);

            // The index advances before notifying, so a listener that calls hasNext or next from
            // the event sees the updated position.
            nexItemIndex = lastItemIndexExclusive;

            onNextPageReceivedEvent.notifyEvent(pageData);
        }

        @Override
        public ScratchEvent<PageData<T>> onNextPageReceived()
        {
            return onNextPageReceivedEvent;
        }

        @Override
        public void cancel()
        {
            // Only the event is cleaned up; the read position is left as it is.
            onNextPageReceivedEvent.cleanup();
        }

    }

}
