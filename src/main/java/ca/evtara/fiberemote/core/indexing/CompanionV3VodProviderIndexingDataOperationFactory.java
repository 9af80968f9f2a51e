/*
 * Builds operations that fetch index items over HTTP for one VOD provider's series or movies, each
 * waiting for the session configuration before it can form its request. Both factory methods
 * return one of two inner operations that share a pattern. Start subscribes to the session
 * observable, and when a configuration arrives it builds a list-read request from the provider id
 * and the master TV account, registers the request and its finish listener with a subscription
 * manager, then starts it. The request's result is re-published on the operation's own result
 * observable, which didFinishEvent returns from construction on. Cancelling goes through the
 * subscription manager, which holds every registered subscription and the wrapped request.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.impl.fake.DummyParentalControlService;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3VodAssetMapper;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3VodSeriesMapper;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.List;

/**
 * Inherits newReadObjectListHttpOperation from HttpOperationFactory; the non-static inner
 * operations call it through this instance, along with pageService and parentalControlService.
 */
public class CompanionV3VodProviderIndexingDataOperationFactory extends HttpOperationFactory implements VodProviderIndexingDataOperationFactory
{
    /**
     * Passed to the mappers that turn responses into index items; the constructor rejects null
     * here through Validate.notNull, while the other two arguments are stored as given.
     */
    private PageService pageService;
    /**
     * Read only on the movie path, where it goes to MapperConverterVodAssetToIndexItem.
     */
    private ParentalControlService parentalControlService;
    /**
     * Source of the SessionConfiguration that both operations wait on; it is handed to each new
     * operation rather than read by the factory itself.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

    public CompanionV3VodProviderIndexingDataOperationFactory(PageService pageService, ParentalControlService parentalControlService, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        Validate.notNull(pageService);
        this.pageService = pageService;
        this.parentalControlService = parentalControlService;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
    }

    @Override
    public SCRATCHOperation<List<IndexItem>> createFetchSeriesIndexItemsOperation(VodProvider vodProvider)
    {
        // Each call returns a fresh operation; nothing is requested until start is called on it.
        return new CreateFetchSeriesIndexItemsOperation(vodProvider, sessionConfigurationObservable);
    }

    @Override
    public SCRATCHOperation<List<IndexItem>> createFetchMoviesIndexItemsOperation(VodProvider vodProvider)
    {
        return new CreateFetchMoviesIndexItemsOperation(vodProvider, sessionConfigurationObservable);
    }

    /**
     * Defers building the series request until a session configuration is known, then forwards
     * that request's result as its own.
     */
    private class CreateFetchSeriesIndexItemsOperation implements SCRATCHOperation<List<IndexItem>>
    {

        /**
         * Null until the session callback in start runs, which is where it is assigned.
         */
        private SCRATCHOperation<List<IndexItem>> wrappedOperation;
        /**
         * Collects the session subscription, the wrapped request and its finish subscription, so a
         * single cancel reaches everything registered so far.
         */
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        /**
         * Handed out by didFinishEvent from construction on, so callers can subscribe before the
         * wrapped request even exists.
         */
        private final SCRATCHObservableImpl<SCRATCHOperationResult<List<IndexItem>>> resultObservable = new SCRATCHObservableImpl<SCRATCHOperationResult<List<IndexItem>>>(true);

        private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
        private final VodProvider vodProvider;

        private CreateFetchSeriesIndexItemsOperation(VodProvider vodProvider, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
        {
            this.sessionConfigurationObservable = sessionConfigurationObservable;
            this.vodProvider = vodProvider;
        }

        @Override
        public void start()
        {
            // The request is built inside this callback because its query parameters come from the
            // master TV account in the delivered configuration.
            subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData)
                {
                    // For a provider whose id is abc, the request carries the path segments
                    // forIndexing, series and abc, with platforms set to tv,nScreen plus the
                    // account's TV service key and VOD provider map.
                    wrappedOperation = createWrappedOperation(vodProvider, eventData);
                    // Registering the request itself, not only its listener, lets
                    // subscriptionManager.cancel reach the running request.
                    subscriptionManager.add(wrappedOperation);
                    subscriptionManager.add(wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<IndexItem>>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<IndexItem>> eventData)
                        {
                            // Forwards the wrapped result object unchanged, whether it holds a
                            // success or a failure.
                            resultObservable.notifyEvent(eventData);
                        }
                    }));

                    // The finish listener is attached before this call, so even a result produced
                    // synchronously during start reaches resultObservable.
                    wrappedOperation.start();
                }
            }));
        }

        private SCRATCHOperation<List<IndexItem>> createWrappedOperation(VodProvider vodProvider, SessionConfiguration sessionConfiguration)
        {
            // The series mapper is built without asset mapping and wrapped, together with the
            // provider and pageService, into the list mapper applied to the JSON response.
            return newReadObjectListHttpOperation(IndexItem.class).httpRequestParameter(
                    new UriBuilder()
                            .addPathSegment("forIndexing")
                            .addPathSegment("series")
                            .addPathSegment(vodProvider.getId())
                            .addQueryParameter("platforms", "tv,nScreen")
                            .addQueryParameter("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey())
                            .addQueryParameter("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap())
                            .asHttpGetRequestParameter())
                    .httpJsonResponseMapper(
                            new MapperConverterVodSeriesToIndexItem(
                                    vodProvider,
                                    CompanionV3VodSeriesMapper.newMapperWithoutAssetMapping(),
                                    pageService).asHttpRequestMapperList()).build();
        }



        @Override
        public void cancel()
        {
            // Cancels whatever has been registered so far; before a configuration arrives that is
            // only the session subscription.
            subscriptionManager.cancel();
        }

        @Override
        public void cleanupEventsAndCancel()
        {
            // The null check covers a call made before any session configuration arrived, when no
            // request has been created yet.
            if(wrappedOperation != null) {
                wrappedOperation.cleanupEventsAndCancel();
            }
            subscriptionManager.cancel();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<List<IndexItem>>> didFinishEvent()
        {
            return resultObservable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
        {
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
        {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }

    /**
     * Follows the same deferred pattern as the series operation and differs only in the request it
     * builds.
     */
    private class CreateFetchMoviesIndexItemsOperation implements SCRATCHOperation<List<IndexItem>>
    {

        private SCRATCHOperation<List<IndexItem>> wrappedOperation;
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        /**
         * Handed out by didFinishEvent; it receives the wrapped request's result once that request
         * finishes.
         */
        private SCRATCHObservableImpl<SCRATCHOperationResult<List<IndexItem>>> resultObservable = new SCRATCHObservableImpl<SCRATCHOperationResult<List<IndexItem>>>(true);

        private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
        private final VodProvider vodProvider;

        private CreateFetchMoviesIndexItemsOperation(VodProvider vodProvider, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
        {
            this.sessionConfigurationObservable = sessionConfigurationObservable;
            this.vodProvider = vodProvider;
        }

        @Override
        public void start()
        {
            subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData)
                {
                    // Built here, not in start, because the query needs the configuration's master
                    // TV account.
                    wrappedOperation = createWrappedOperation(vodProvider, eventData);
                    subscriptionManager.add(wrappedOperation);
                    subscriptionManager.add(wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<IndexItem>>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<IndexItem>> eventData)
                        {
                            resultObservable.notifyEvent(eventData);
                        }
                    }));
                    // Started only after its finish listener is registered, matching the series
                    // operation.
                    wrappedOperation.start();
                }
            }));
        }

        private SCRATCHOperation<List<IndexItem>> createWrappedOperation(VodProvider vodProvider, SessionConfiguration sessionConfiguration)
        {
            // Unlike the series request, this one targets the assets segment and adds
            // showType=Movie; the asset mapper gets a DummyParentalControlService, while the
            // converter gets the factory's parentalControlService.
            return newReadObjectListHttpOperation(IndexItem.class).httpRequestParameter(
                    new UriBuilder()
                            .addPathSegment("forIndexing")
                            .addPathSegment("assets")
                            .addPathSegment(vodProvider.getId())
                            .addQueryParameter("platforms", "tv,nScreen")
                            .addQueryParameter("showType", "Movie")
                            .addQueryParameter("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey())
                            .addQueryParameter("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap())
                            .asHttpGetRequestParameter())
                    .httpJsonResponseMapper(
                            new MapperConverterVodAssetToIndexItem(pageService,
                                    parentalControlService,
                                    vodProvider,
                                    new CompanionV3VodAssetMapper(new DummyParentalControlService())).asHttpRequestMapperList()).build();
        }

        @Override
        public void cancel()
        {
            // Cancels the registered subscriptions and, once created, the wrapped request.
            subscriptionManager.cancel();
        }

        @Override
        public void cleanupEventsAndCancel()
        {
            // Skipped when the session callback has not yet created the request.
            if(wrappedOperation != null) {
                wrappedOperation.cleanupEventsAndCancel();
            }
            subscriptionManager.cancel();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<List<IndexItem>>> didFinishEvent()
        {
            return resultObservable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
        {
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
        {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }
}
