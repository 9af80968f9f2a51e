/*
 * Asynchronous operation that fetches the JSON of one CMS content file and waits, in parallel, for
 * the VOD provider collection. internalRun starts the fetch and combines its finish event with the
 * provider observable. It then subscribes one callback to the combined result. When the callback
 * first fires it chooses one of three outcomes: success with a Result holding the page object and
 * the providers, cancellation if the fetch was cancelled, or failure carrying the errors of both
 * sources. It then cancels the subscription manager, which ties the fetch and the subscription
 * together.
 */
package ca.evtara.fiberemote.core.vod.impl.page;

import ca.evtara.fiberemote.core.NScreenLoggerLevels;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;

public class FetchCmsPageDataOperation extends SCRATCHBaseOperation<FetchCmsPageDataOperation.Result>
{

    /**
     * Holds the started fetch operation and the combined subscription. It is cancelled after the
     * first combined result is handled.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final FetchJsonOperation.Factory fetchJsonOperationFactory;
    private final CmsContentFile cmsContentFile;
    private final SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionObservable; 
    
    private Logger logger;

    /**
     * Typed handle used by the callback to pull the fetch result out of the combined Object[].
     */
    private SCRATCHObservableCombineLatest.TypedValue<FetchJsonOperation.Result> fetchJsonOperationResult;
    /**
     * Typed handle for the provider state within the same combined array.
     */
    private SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionResult;
    private SCRATCHObservableCombineLatest combinedResult;

    public FetchCmsPageDataOperation( String nameForLogging,
                                      SCRATCHOperationQueue operationQueue,
                                      SCRATCHDispatchQueue dispatchQueue,
                                      FetchJsonOperation.Factory fetchJsonOperationFactory,
                                      CmsContentFile cmsContentFile,
                                      SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionObservable )
    {
        super( operationQueue, dispatchQueue );
        logger = LoggerFactory.withName( this ).addSubName( nameForLogging )               
                .withMinimumLoggingLevel( NScreenLoggerLevels.DYNAMIC_PANELS )
                .build();
        this.fetchJsonOperationFactory = fetchJsonOperationFactory;
        this.cmsContentFile = cmsContentFile;
        this.vodProviderCollectionObservable = vodProviderCollectionObservable;
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    protected void internalRun()
    {
        logger.v( "starting" );
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

        // Fetch the panel data
        FetchJsonOperation fetchJsonOperation = fetchJsonOperationFactory.createNew( cmsContentFile.getPath() );
        subscriptionManager.add( fetchJsonOperation );
        fetchJsonOperation.start();
        // The builder returns a handle that knows this observable's slot in the combined Object[]
        // the callback receives.
        fetchJsonOperationResult = builder.addObservable( fetchJsonOperation.didFinishEvent() );
        
        // Wait for the VodProviders data
        vodProviderCollectionResult = builder.addObservable( ObservableFilter.ignoreInitialPendingState( vodProviderCollectionObservable ) );

        // create the observable after adding the above
        combinedResult = builder.build();
        // Registered in the same manager as the fetch, so the cancel at the end of the callback
        // ends both.
        subscriptionManager.add( combinedResult.subscribe( onAllValuesAvailable() ) );
    }

    private SCRATCHObservable.Callback<Object[]> onAllValuesAvailable()
    {
        return new SCRATCHObservable.Callback<Object[]>()
        {
            @SuppressWarnings( "synthetic-access" )
            @Override
            public void onEvent( SCRATCHObservable.Token subscriptionToken, Object[] eventData )
            {
                FetchJsonOperation.Result fetchPageResult = fetchJsonOperationResult.getFromArray( eventData );
                SCRATCHObservableStateData<VodProviderCollection> vodProviders = vodProviderCollectionResult.getFromArray( eventData );
                
                // Success of the page fetch is judged by isExecuted, while the providers use
                // isSuccess.
                logger.v( "completed: fetchPageResult.isSuccess == %s -- vodProviders.isSuccess == %s", fetchPageResult.isExecuted(), vodProviders.isSuccess() );
                // Success needs both sources to be good. An executed fetch with failed providers
                // goes to the error branch, not to success.
                if ( fetchPageResult.isExecuted() && vodProviders.isSuccess() )
                {
                    SCRATCHJsonRootNode jsonRootNode = fetchPageResult.getJsonRootNode();
                    Result fetchCmsPageDataOperationResult = new Result();
                    // Only the root object of the fetched JSON is kept; it is the node that
                    // CmsPageRootToPanelInfoListMapper reads "panels" from.
                    fetchCmsPageDataOperationResult.cmsPageNode = jsonRootNode.getObject();
                    fetchCmsPageDataOperationResult.vodProviders = vodProviders.getData();
                    dispatchSuccess( fetchCmsPageDataOperationResult );
                }
                else if ( fetchPageResult.isCancelled() )
                {
                    FetchCmsPageDataOperation.this.cancel();
                }
                else
                {
                    logger.d( "fetchPageResult.isSuccess == %s -- vodProviders.isSuccess == %s", fetchPageResult.isExecuted(), vodProviders.isSuccess() );
                    logger.v( "fetchPageResult.errors == %s", fetchPageResult.getErrors() );
                    logger.v( "vodProviders.errors == %s", vodProviders.getErrors() );
                    ArrayList<SCRATCHOperationError> allErrors = new ArrayList<>();
                    
                    // Errors are merged with the page-fetch errors first, then the provider
                    // errors, into one list for the failure result.
                    SCRATCHCollectionUtils.safeAddAll( allErrors, fetchPageResult.getErrors() );
                    SCRATCHCollectionUtils.safeAddAll( allErrors, vodProviders.getErrors() );
                    dispatchOperationResultWithErrors( allErrors );
                }
                // Runs after every outcome, so a later emission, such as a provider collection
                // update, cannot dispatch a second result.
                subscriptionManager.cancel();
            }
        };
    }

    /**
     * Plain holder whose fields are filled only on the success path, just before dispatchSuccess.
     */
    public static class Result
    {
        public SCRATCHJsonNode cmsPageNode;
        public VodProviderCollection vodProviders;
    }

}
