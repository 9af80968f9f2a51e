/*
 * Fetches a single VOD series over an authenticated HTTP request and returns it with its assets
 * filtered. The factory hands out a wrapper, not the operation itself; on start the wrapper waits
 * for one session configuration, stores it on the operation and only then starts it, because the
 * request parameters read the master TV account from that configuration. The operation builds its
 * path from the provider and series ids and adds platform, TV service and provider-map parameters.
 * It maps the JSON body with a series mapper bound to the parental control service and wraps the
 * assets in a filtered list.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.HashMap;
import java.util.Map;

public class CompanionV3FetchVodSeriesOperationImpl extends AbstractAuthenticatedHttpOperation<FetchVodSeriesOperation.Result> implements FetchVodSeriesOperation
{
    /**
     * Not final and not set by the constructor: the wrapper assigns it before starting, and
     * getParameters requires it to be non-null.
     */
    private SessionConfiguration sessionConfiguration;
    private final Filter<VodAsset> vodAssetFilter;
    private final String platforms;
    private final String providerId;
    private final String vodSeriesId;
    private final CompanionV3VodSeriesMapper vodSeriesMapper;

    protected CompanionV3FetchVodSeriesOperationImpl(String providerId,
                                                     String vodSeriesId,
                                                     String platforms,
                                                     String baseUrl,
                                                     SCRATCHNetworkQueue networkQueue,
                                                     SCRATCHOperationQueue operationQueue,
                                                     SCRATCHDispatchQueue dispatchQueue,
                                                     SCRATCHHttpRequestFactory httpRequestFactory,
                                                     HttpHeaderProvider authenticationProvider,
                                                     TokenResolver tokenResolver,
                                                     ParentalControlService parentalControlService, Filter<VodAsset> vodAssetFilter)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.vodAssetFilter = vodAssetFilter;
        // Both ids go into the request path, so null is rejected here; platforms and the filter
        // are not checked.
        Validate.notNull(providerId);
        Validate.notNull(vodSeriesId);
        this.platforms = platforms;
        this.providerId = providerId;
        this.vodSeriesId = vodSeriesId;
        // Each operation gets its own series mapper bound to the parental control service passed
        // in.
        vodSeriesMapper = new CompanionV3VodSeriesMapper(parentalControlService);
    }

    @Override
    public void setCallback(FetchVodSeriesOperation.Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected FetchVodSeriesOperation.Result createEmptyOperationResult()
    {
        return new FetchVodSeriesOperation.Result();
    }

    @Override
    protected String getRequestPath()
    {
        // Example: providerId "P1" and vodSeriesId "S9" give the path /series/P1/S9; the ids are
        // path segments, not query parameters.
        return new UriBuilder().setBasePath("/series").addPathSegment(providerId).addPathSegment(vodSeriesId).toString();
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        Validate.notNull(sessionConfiguration);
        // The base parameters are copied into a new map before anything is added, so the map
        // returned by the base class is not modified here.
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        params.put("platforms", platforms);
        // tvService and vodProviderMap come from the session's master TV account, not from
        // anything passed to the factory.
        params.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
        params.put("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap());
        return params;
    }

    @Override
    protected FetchVodSeriesOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Cast to VodSeriesImpl so that its assets field can be replaced directly.
        VodSeriesImpl vodSeries = (VodSeriesImpl) vodSeriesMapper.mapObject(jsonRootNode.getObject());
        // Replaces the mapped asset list with a FilteredList over it using the caller's filter, so
        // the result exposes the assets through vodAssetFilter.
        vodSeries.assets = new FilteredList<VodAsset>(vodSeries.getAssets(), vodAssetFilter);
        return FetchVodSeriesOperation.Result.createWithVodSeries(vodSeries);
    }

    /**
     * Keeps the session configuration observable so that each wrapper it creates can wait on it.
     */
    public static class Factory extends HttpOperationFactory implements FetchVodSeriesOperation.Factory
    {
        private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

        public Factory(SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
        {
            this.sessionConfigurationObservable = sessionConfigurationObservable;
        }

        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms, Filter<VodAsset> vodAssetFilter)
        {
            // The base URL and the parental control service are read here, when the operation is
            // created, not when its request runs.
            return new FetchVodSeriesOperationWrapper(providerId, vodSeriesId, platforms, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver,
                                                      EnvironmentFactory.currentServiceFactory.provideParentalControlService(), sessionConfigurationObservable, vodAssetFilter);
        }

        /**
         * Stands in for the real operation so it can be handed out before a session configuration
         * exists. Every call except start, cancel and removeCallbackAndCancel is forwarded
         * unchanged.
         */
        private class FetchVodSeriesOperationWrapper implements FetchVodSeriesOperation
        {
            /**
             * Holds the single subscription to the session configuration and, once that fires, the
             * wrapped operation, so one cancel covers whichever stage has been reached.
             */
            private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
            private final CompanionV3FetchVodSeriesOperationImpl wrappedOperation;
            private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

            private FetchVodSeriesOperationWrapper(String providerId,
                                                   String vodSeriesId,
                                                   String platforms,
                                                   String baseUrl,
                                                   SCRATCHNetworkQueue networkQueue,
                                                   SCRATCHOperationQueue operationQueue,
                                                   SCRATCHDispatchQueue dispatchQueue,
                                                   SCRATCHHttpRequestFactory httpRequestFactory,
                                                   HttpHeaderProvider authenticationProvider,
                                                   TokenResolver tokenResolver,
                                                   ParentalControlService parentalControlService,
                                                   final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable,
                                                   Filter<VodAsset> vodAssetFilter)
            {
                wrappedOperation = new CompanionV3FetchVodSeriesOperationImpl(providerId, vodSeriesId, platforms, baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, parentalControlService, vodAssetFilter);
               this.sessionConfigurationObservable = sessionConfigurationObservable;
            }

            @Override
            public void setCallback(FetchVodSeriesOperation.Callback callback)
            {
                wrappedOperation.setCallback(callback);
            }

            @Override
            public void start()
            {
                // Subscribes for a single session configuration; the wrapped operation starts only
                // when it arrives, so the finish event stays silent until then.
                subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData)
                    {
                        // Must be assigned before start(), since the request parameters are built
                        // from this configuration.
                        wrappedOperation.sessionConfiguration = eventData;
                        // Added to the manager before it starts, so the wrapper's cancel() also
                        // reaches the running operation.
                        subscriptionManager.add(wrappedOperation);
                        wrappedOperation.start();
                    }
                }));
            }

            @Override
            public void removeCallback()
            {
                wrappedOperation.removeCallback();
            }

            @Override
            public void removeCallbackAndCancel()
            {
                // Goes through the wrapper's own cancel(), so a session subscription that has not
                // fired yet is dropped as well.
                removeCallback();
                cancel();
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

            @Override
            public void setPriority(SCRATCHQueueTask.Priority priority)
            {
                wrappedOperation.setPriority(priority);
            }

            @Override
            public SCRATCHObservable<FetchVodSeriesOperation.Result> didFinishEvent()
            {
                // Listeners attach to the wrapped operation's event, so they can subscribe before
                // start() and still receive the result.
                return wrappedOperation.didFinishEvent();
            }

            @Override
            public void cancel()
            {
                // Cancels through the subscription manager rather than the wrapped operation
                // directly. Before the session arrives this drops the pending subscription, so the
                // operation never starts; afterwards it also covers the operation added in
                // start().
                subscriptionManager.cancel();
            }
        }

    }
}
