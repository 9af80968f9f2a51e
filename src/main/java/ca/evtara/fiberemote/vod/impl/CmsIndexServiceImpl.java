/*
 * Loads the CMS index once and shares it. Until the index is cached, each fetchCmsIndex caller is
 * queued with its dispatch queue and at most one FetchCmsIndexOperation runs. When that operation
 * completes, a successful index is cached, every queued caller is notified and cleared, and the
 * operation is reset. Once the index is cached, callers get the stored index through their queue
 * without a new fetch. Both entry points are synchronized on the service, so queueing and
 * completion do not interleave.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

public class CmsIndexServiceImpl implements CmsIndexService
{
    /**
     * Set only by a successful fetch and never cleared, so the index is loaded successfully at
     * most once per service.
     */
    private CmsContentIndex cmsContentIndex;

    private FetchCmsIndexOperation fetchCmsIndexOperation;
    /**
     * Callers waiting for the current fetch, each paired with the queue it asked to be called on.
     */
    private final SCRATCHRegisteredListeners<FetchCmsIndexOperation.Callback> pendingListenersForFirstFetch = new SCRATCHRegisteredListeners<FetchCmsIndexOperation.Callback>();

    private final FetchCmsIndexOperation.Factory fetchCmsIndexOperationFactory;
    private final String itemsBasePath;

    public CmsIndexServiceImpl(FetchCmsIndexOperation.Factory fetchCmsIndexOperationFactory, String itemsBasePath)
    {
        this.fetchCmsIndexOperationFactory = fetchCmsIndexOperationFactory;
        this.itemsBasePath = itemsBasePath;
    }

    /**
     * @see CmsIndexService#fetchCmsIndex(ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation.Callback,
     *      ca.evtara.fiberemote.core.operation.DispatchQueue)
     */
    @Override
    public synchronized void fetchCmsIndex(final FetchCmsIndexOperation.Callback callback, final DispatchQueue dispatchQueue)
    {
        if (cmsContentIndex != null)
        {
            // Even with a cached index, the callback is posted to the caller's queue rather than
            // called here, so both paths deliver through the caller's queue.
            dispatchQueue.add(new NormalQueueTask()
            {

                @Override
                public void run()
                {
                    FetchCmsIndexOperation.Result fetchCmsIndexOperationResult = FetchCmsIndexOperation.Result.createWithCmsContentIndex(cmsContentIndex);
                    callback.didFinish(fetchCmsIndexOperationResult);
                }
            });
        }
        else
        {
            pendingListenersForFirstFetch.add(callback, dispatchQueue);

            // fetchCmsIndexOperation is reset when a fetch completes, so at most one operation
            // runs at a time and a failed fetch is retried by the next caller.
            if (fetchCmsIndexOperation == null)
            {
                fetchCmsIndexOperation = fetchCmsIndexOperationFactory.createNew();
                fetchCmsIndexOperation.setCallback(new FetchCmsIndexOperation.Callback()
                {
                    @Override
                    public void didFinish(FetchCmsIndexOperation.Result operationResult)
                    {
                        onFetchCmsIndexOperationCompleted(operationResult);
                    }

                });

                fetchCmsIndexOperation.start();
            }
        }
    }

    /**
     * @see CmsIndexService#getItemsBasePath()
     */
    @Override
    public String getItemsBasePath()
    {
        return itemsBasePath;
    }

    private synchronized void onFetchCmsIndexOperationCompleted(final FetchCmsIndexOperation.Result operationResult)
    {
        // A failed or cancelled result leaves the cache empty, so the next fetchCmsIndex starts a
        // new operation; the waiting callers still receive that result.
        if (operationResult.isExecuted())
        {
            cmsContentIndex = operationResult.getSuccessValue();
        }
        
        pendingListenersForFirstFetch.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<FetchCmsIndexOperation.Callback>()
        {
            @Override
            public void executeCallbackForListener(FetchCmsIndexOperation.Callback listener)
            {
                listener.didFinish(operationResult);
            }
        });
        // Clearing after notifying means each waiting caller is told about exactly one fetch.
        pendingListenersForFirstFetch.clear();
        fetchCmsIndexOperation = null;
    }
}
