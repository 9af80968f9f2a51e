/*
 * Caches the CMS content index and lets concurrent callers share one fetch. A call made while an
 * index is cached is answered through the caller's queue. Otherwise the callback is registered,
 * and a fetch operation starts only if none is already running. On completion the index is stored
 * if the operation executed, every pending callback gets the same result, and the pending list and
 * operation are reset so a later call can start over. All methods that touch state synchronize on
 * the instance.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

/**
 * Basic implementation of the CmsIndexService
 */
public class CmsIndexServiceImpl implements CmsIndexService
{
    /**
     * Callbacks waiting on the running fetch, each paired with its dispatch queue; emptied after
     * every completion.
     */
    private final SCRATCHRegisteredListeners<FetchCmsIndexOperation.Callback> pendingListenersForFirstFetch = new SCRATCHRegisteredListeners<>();
    private final FetchCmsIndexOperation.Factory fetchCmsIndexOperationFactory;
    private final String itemsBasePath;
    /**
     * Null until a fetch executes, and again after invalidateIndex.
     */
    private CmsContentIndex cmsContentIndex;
    /**
     * Non-null only while a fetch is running; this check is what stops a second caller from
     * starting a duplicate operation.
     */
    private FetchCmsIndexOperation fetchCmsIndexOperation;

    public CmsIndexServiceImpl(FetchCmsIndexOperation.Factory fetchCmsIndexOperationFactory, String itemsBasePath)
    {
        this.fetchCmsIndexOperationFactory = fetchCmsIndexOperationFactory;
        this.itemsBasePath = itemsBasePath;
    }

    @Override
    public synchronized void fetchCmsIndex(final FetchCmsIndexOperation.Callback callback, SCRATCHDispatchQueue dispatchQueue)
    {
        // Both the cached answer and the pending notification are delivered through this queue.
        SCRATCHDispatchQueue fixedDispatchQueue = SCRATCHSynchronousQueue.nullSafeDispatchQueue(dispatchQueue);

        if (cmsContentIndex != null)
        {
            final CmsContentIndex cachedCmsContentIndex = cmsContentIndex;
            fixedDispatchQueue.add(new NormalQueueTask()
            {
                @Override
                public void run()
                {
                    // The index is read when the task is queued, not when it runs.
                    FetchCmsIndexOperation.Result fetchCmsIndexOperationResult = FetchCmsIndexOperation.Result.createWithCmsContentIndex(cachedCmsContentIndex);
                    callback.didFinish(fetchCmsIndexOperationResult);
                }
            });
        }
        else
        {
            // Registering before the operation starts means a fetch that completes during start()
            // still reaches this callback, since the reentrant lock lets the completion handler
            // run on the same thread.
            pendingListenersForFirstFetch.add(callback, fixedDispatchQueue);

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
                // start() comes after setCallback so the completion cannot be missed.
                fetchCmsIndexOperation.start();
            }
        }

    }

    @Override
    public String getItemsBasePath()
    {
        return itemsBasePath;
    }

    @Override
    public synchronized void invalidateIndex()
    {
        // A fetch that is already running is not cancelled and will still store its result when it
        // finishes.
        cmsContentIndex = null;
    }

    private synchronized void onFetchCmsIndexOperationCompleted(final FetchCmsIndexOperation.Result operationResult)
    {
        // If the operation did not execute, the cache keeps its previous value, listeners still
        // receive the failed result, and the next call starts a new operation.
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

        // Clearing only after notifying guarantees each waiting callback fires once; resetting the
        // operation lets the next uncached call start a new fetch.
        pendingListenersForFirstFetch.clear();
        fetchCmsIndexOperation = null;
    }
}
