package ca.evtara.fiberemote.core.ui.dynamic;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * Abstracted pager which gives access to various PageData (usually one if we
 * use, for example, one page of infinite scrolling but could also be multiple
 * page if we pre-fetch for the next page to our backend).
 * 
 * PageData are asynchronously received through the PageDataIterator
 *
 * @param <T> the type of Pager
 */
public interface Pager<T>
{
    /**
     * Allows iterating over PageData if there are
     * more than 1, for example, an async strategy
     * to pre-fetch the next page in the background.
     * 
     * @return the PageDataIterator
     */
    PageDataIterator<T> pageDataIterator();

    /**
     * One fetched page. A failed page has isSuccess() false. PagerAdapterToList treats that as the
     * end of fetching, and PagerList delivers it as an empty page when hasErrors() is true.
     * PagerList compares pageDataIterator() with its current iterator and drops pages from any
     * other iterator, so a pager whose pages must reach a PagerList has to return the iterator
     * that produced them. SimplePager does this by copying each stored page with its iterator
     * attached.
     */
    public interface PageData<T>
    {
        /**
         * @return true if the PageData is successful (which can have zero items)
         */
        boolean isSuccess();

        /**
         * @return true if an error occurred while the PageData was waiting to be fetched
         */
        boolean hasErrors();

        /**
         * @return the list of items (can be empty but never null)
         */
        List<? extends T> getItems();

        /**
         * Returns the PageDataIterator from which this PageData is coming from.
         * It may be used to detect out of order PageData.
         *
         * @return the PageDataIterator (can be null if the PageData comes from a static pager/no-op pager/EmptyPager)
         */
        PageDataIterator<T> pageDataIterator();
    }

    /**
     * The PageDataIterator allows the client to request for a PageData.
     * 
     * When a PageData is received a callback is notified. Only one PageData can
     * be waited for at a time.
     * 
     * If a PageData is waiting to be fetch and next is called again, subsequent
     * calls have no effect.
     */
    public interface PageDataIterator<T> extends SCRATCHCancelable
    {
        /**
         * @return true if there is more data to be fetched
         */
        boolean hasNext();

        /**
         * Request for the next PageData. The result is notified to
         * onNextPageReceived()
         * Right after next returns, calling hasNext() will always return false
         * if you are on the last data.
         * 
         * If a PageData is already flagged as waiting to be received and that
         * next is called again, it has no effect (for it to have effect again,
         * first wait to receive the current PageData before flagging it to be
         * waiting again)
         * 
         * If next has to be invoked right after getting the PageData, it has to
         * be done in a queue, enqueue this new task, to avoid recursion.
         */
        void next();

        /**
         * Event triggered when the PageData requested by next() is received
         */
        SCRATCHObservable<PageData<T>> onNextPageReceived();
    }
}
