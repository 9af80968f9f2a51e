/*
 * Runs two asynchronous tasks side by side, a fetch of the CMS page JSON at the content file's
 * path and a wait for the VOD provider collection, and dispatches one result once both have
 * reported. A ParallelAsyncExecutionList keyed by two tags collects each outcome, and its
 * completion listener reads them back by the same tags. Both pending tasks are tracked in a shared
 * cancelable manager that is cleared when everything completes. Only the page fetch decides
 * between success, cancellation and error; a failed provider event just falls back to an empty
 * collection.
 */
package ca.evtara.fiberemote.vod.impl.page;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Fetch the CMS page data (SCRATCH Json node) and the VOD providers.
 */
public class FetchCmsPageDataOperation extends AbstractOperation<FetchCmsPageDataOperation.Result>
{
    /**
     * Keys under which each parallel task is registered and stores its result; the completion
     * listener reads results back with the same keys.
     */
    private static final Object TAG_OPERATION_FETCH_PAGE = "FETCH_PAGE";
    private static final Object TAG_OPERATION_FETCH_VOD_PROVIDERS = "FETCH_VOD_PROVIDERS";

    private final FetchJsonOperation.Factory fetchJsonOperationFactory;
    private final CmsContentFile cmsContentFile;
    private final VodProvidersService vodProvidersService;
    /**
     * Set in internalRun before any task starts; the completion listener reads both results
     * through this field.
     */
    private ParallelAsyncExecutionList parallelInitializationExecution;
    private CancelableManager cancelableManager = new CancelableManager();

    public FetchCmsPageDataOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FetchJsonOperation.Factory fetchJsonOperationFactory, CmsContentFile cmsContentFile, VodProvidersService vodProvidersService)
    {
        super(operationQueue, dispatchQueue);
        this.fetchJsonOperationFactory = fetchJsonOperationFactory;
        this.cmsContentFile = cmsContentFile;
        this.vodProvidersService = vodProvidersService;
        this.cancelableManager = new CancelableManager();
    }

    @Override
    protected void internalRun()
    {
        // Both tags are registered before either task is started, and the anonymous callbacks
        // capture this final local copy of the list.
        final ParallelAsyncExecutionList localParallelInitializationExecution = new ParallelAsyncExecutionList(onInitializationCompleted());
        parallelInitializationExecution = localParallelInitializationExecution;
        parallelInitializationExecution.add(TAG_OPERATION_FETCH_PAGE);
        parallelInitializationExecution.add(TAG_OPERATION_FETCH_VOD_PROVIDERS);

        // The fetch is tracked so it can be cancelled while pending; its result is stored under
        // the page tag whatever its state, executed, cancelled or failed.
        FetchJsonOperation fetchJsonOperation = fetchJsonOperationFactory.createNew(cmsContentFile.getPath());
        cancelableManager.add(fetchJsonOperation);
        fetchJsonOperation.start(new FetchJsonOperation.Callback()
        {
            @Override
            public void didFinish(FetchJsonOperation.Result operationResult)
            {
                localParallelInitializationExecution.executionCompleted(TAG_OPERATION_FETCH_PAGE, operationResult);
            }
        });


        // The handler runs on a non-pending state of the providers event and stores a collection
        // under the provider tag in every case.
        SCRATCHObservable.Token token = vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                final VodProviderCollection vodProviders;
                // A failed provider state does not fail the operation: the empty collection is
                // stored instead, so a success result falls back to it.
                if (eventData.isSuccess())
                {
                    vodProviders = eventData.getData();
                }
                else
                {
                    vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                }

                localParallelInitializationExecution.executionCompleted(TAG_OPERATION_FETCH_VOD_PROVIDERS, vodProviders);
            }
        });
        // The subscription token joins the fetch in the same manager, so both handles are held
        // until completion.
        cancelableManager.add(token);
    }

    /**
     * Base result with cmsPageNode and vodProviders left null.
     */
    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }


    private ParallelAsyncExecutionList.AllExecutionCompletedListener onInitializationCompleted()
    {
        return new ParallelAsyncExecutionList.AllExecutionCompletedListener()
        {
            @Override
            public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
            {
                // Both results are in by now, so the tracked fetch and subscription are dropped
                // from the manager.
                cancelableManager.clear();

                FetchJsonOperation.Result fetchPageResult = (FetchJsonOperation.Result) parallelInitializationExecution.getResultFor(TAG_OPERATION_FETCH_PAGE);
                VodProviderCollection vodProviders = (VodProviderCollection) parallelInitializationExecution.getResultFor(TAG_OPERATION_FETCH_VOD_PROVIDERS);
                // Only the page fetch decides the outcome: executed gives success with the root
                // JSON object and the providers, cancelled gives a cancelled result, anything else
                // forwards the fetch errors.
                if (fetchPageResult.isExecuted())
                {
                    SCRATCHJsonRootNode jsonRootNode = fetchPageResult.getJsonRootNode();
                    Result fetchCmsPageDataOperationResult = new Result();
                    fetchCmsPageDataOperationResult.initializeAsSuccess();
                    fetchCmsPageDataOperationResult.cmsPageNode = jsonRootNode.getObject();
                    fetchCmsPageDataOperationResult.vodProviders = vodProviders;
                    dispatchResult(fetchCmsPageDataOperationResult);
                }
                else if (fetchPageResult.isCancelled())
                {
                    dispatchCancelledOperationResult();
                }
                else
                {
                    dispatchOperationResultWithErrors(fetchPageResult.getErrors());
                }
            }
        };
    }

    /**
     * Success payload: cmsPageNode is the page's root JSON object and vodProviders the provider
     * collection, empty when the provider event reported failure.
     */
    public static class Result extends SimpleOperationResult
    {
        public SCRATCHJsonNode cmsPageNode;
        public VodProviderCollection vodProviders;
    }

}
