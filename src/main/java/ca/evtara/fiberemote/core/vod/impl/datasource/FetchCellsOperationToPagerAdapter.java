/*
 * Adapts a single fetch operation into a pager that yields exactly one page of cells. Each
 * iterator subscribes once to the adapter's shared cells event, then asks the adapter to start the
 * operation. The operation starts at most once per adapter, and its finish event always
 * republishes a list, empty on cancel or error. That list then reaches every iterator waiting on
 * the event as a successful page.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageDataImpl;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FetchCellsOperationToPagerAdapter implements Pager<Cell>
{
    /**
     * Iterator over a single page: the first next() call asks for the cells and the later result
     * arrives through onNextPageReceived.
     */
    private static class PageDataIteratorImpl implements PageDataIterator<Cell>
    {
        private final SCRATCHObservableImpl<PageData<Cell>> onNextPageReceived = new SCRATCHObservableImpl<PageData<Cell>>(false);
        private SCRATCHObservable.Token onCellsAvailableSubscriptionToken;
        /**
         * Starts true and is cleared by the first next(), so a caller looping on hasNext() calls
         * next() once.
         */
        private boolean hasNext = true;
        private final FetchCellsOperationToPagerAdapter weakParentPager;

        PageDataIteratorImpl(FetchCellsOperationToPagerAdapter pager)
        {
            this.weakParentPager = pager;
        }

        @Override
        public boolean hasNext()
        {
            return hasNext;
        }

        @Override
        public void next()
        {
            hasNext = false;
            // Drops any subscription left from an earlier next() call so only one callback can
            // deliver a page.
            SCRATCHCancelableManager.safeCancel(onCellsAvailableSubscriptionToken);

            FetchCellsOperationToPagerAdapter strongParentPager = this.weakParentPager;
            if (strongParentPager != null)
            {
                onCellsAvailableSubscriptionToken = strongParentPager.onCellsAvailableEvent.subscribeOnce(new SCRATCHObservable.Callback<List<Cell>>()
                {

                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Cell> cells)
                    {
                        onNextPageReceived.notifyEvent(PageDataImpl.createSuccess(PageDataIteratorImpl.this, cells));
                    }

                });
                // Subscribing before starting means an operation that finishes synchronously
                // inside start() still reaches the callback above.
                strongParentPager.startOperation();
            }
        }

        @Override
        public SCRATCHObservable<PageData<Cell>> onNextPageReceived()
        {
            return onNextPageReceived;
        }

        @Override
        public void cancel()
        {
            // Clears listeners of the page event and the pending subscription to the parent's
            // cells event, so a result arriving later is not delivered.
            onNextPageReceived.cleanup();
            SCRATCHCancelableManager.safeCancel(onCellsAvailableSubscriptionToken);
        }

    }

    private final SCRATCHOperation<List<Cell>> fetchObjectListOperation;
    /**
     * Shared by all iterators of this adapter; each one's subscribeOnce callback reads the single
     * result published here.
     */
    private final SCRATCHObservableImpl<List<Cell>> onCellsAvailableEvent = new SCRATCHObservableImpl<List<Cell>>(true);
    /**
     * compareAndSet in startOperation flips this once, so a second iterator or a repeated next()
     * reuses the running operation instead of starting it again.
     */
    private AtomicBoolean operationStarted = new AtomicBoolean();
    private final SCRATCHSubscriptionManager subscriptionManager;

    public FetchCellsOperationToPagerAdapter(SCRATCHOperation<List<Cell>> fetchObjectListOperation, SCRATCHSubscriptionManager subscriptionManager)
    {
        this.fetchObjectListOperation = fetchObjectListOperation;
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public PageDataIterator<Cell> pageDataIterator()
    {
        return new PageDataIteratorImpl(this);
    }

    private synchronized void startOperation()
    {
        if (operationStarted.compareAndSet(false, true))
        {
            final SCRATCHObservableImpl<List<Cell>> onCellsAvailableEvent = this.onCellsAvailableEvent;
            // Both the operation and its finish subscription are registered with the subscription
            // manager, so cancelling that manager also cancels them.
            this.subscriptionManager.add(this.fetchObjectListOperation);
            this.subscriptionManager.add(this.fetchObjectListOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<Cell>>>()
            {

                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<Cell>> operationResult)
                {
                    // Cancelled or failed runs publish an empty list instead of nothing, so
                    // waiting iterators still receive a successful, empty page.
                    if (operationResult.isCancelled() || operationResult.hasErrors())
                    {
                        onCellsAvailableEvent.notifyEvent(Collections.<Cell> emptyList());
                    }
                    else
                    {
                        onCellsAvailableEvent.notifyEvent(operationResult.getSuccessValue());
                    }
                }

            }));
            this.fetchObjectListOperation.start();
        }
    }

}
