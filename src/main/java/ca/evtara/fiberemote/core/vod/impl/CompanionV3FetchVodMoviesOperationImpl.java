/*
 * Fetches the newest VOD movies for a provider through an authenticated HTTP request to the assets
 * path. It maps the JSON list into assets and wraps them, together with the caller's filter, in a
 * FilteredList. The query mixes fixed values asking for new movies sorted by date added with the
 * caller's platforms and provider ids. It also adds the TV service key and the VOD provider map
 * from a SessionConfiguration. That configuration must be assigned before the request is built, so
 * the nested Factory returns a wrapper that subscribes once to the session observable, stores the
 * value on the wrapped operation and only then starts it.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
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
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;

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
import java.util.List;
import java.util.Map;

public class CompanionV3FetchVodMoviesOperationImpl extends AbstractAuthenticatedHttpOperation<FetchVodMoviesOperation.Result> implements FetchVodMoviesOperation
{
    private final String providerId;
    private final String subProviderId;
    private final String platforms;
    private final Filter<VodAsset> filter;

    /**
     * Mapper built with the given parental control service; it maps every item of the response
     * list.
     */
    private final CompanionV3VodAssetMapper companionV2VodAssetMapper;

    /**
     * Assigned by the wrapper after construction; getParameters requires it to be set.
     */
    private SessionConfiguration sessionConfiguration;

    public CompanionV3FetchVodMoviesOperationImpl(String providerId, String subProviderId, String platforms,
                                                  String baseUrl,
                                                  SCRATCHNetworkQueue networkQueue,
                                                  SCRATCHOperationQueue operationQueue,
                                                  SCRATCHDispatchQueue dispatchQueue,
                                                  SCRATCHHttpRequestFactory httpRequestFactory,
                                                  HttpHeaderProvider headerProvider,
                                                  TokenResolver tokenResolver,
                                                  ParentalControlService parentalControlService,
                                                  Filter<VodAsset> filters)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        this.providerId = providerId;
        this.subProviderId = subProviderId;
        this.platforms = platforms;
        this.companionV2VodAssetMapper = new CompanionV3VodAssetMapper(parentalControlService);
        this.filter = filters;
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        // Fails fast if the operation is started directly instead of through the wrapper.
        Validate.notNull(sessionConfiguration);
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());

        // A blank platforms value is left out entirely rather than sent empty.
        if (StringUtils.isNotBlank(platforms))
        {
            params.put("platforms", platforms);
        }
        // Fixed part of the query: movies only, new ones only, sorted by date added, at most 10
        // results.
        params.put("showTypes[]", "Movie");
        params.put("newOnly", "true");
        params.put("sortBy", "dateAdded");
        params.put("max", "10");

        // subProviderId takes priority over providerId. For example, subProviderId "" with
        // providerId "p1" sends providers=p1, and when both are blank no providers parameter is
        // sent.
        if (StringUtils.isNotBlank(subProviderId))
        {
            params.put("providers", subProviderId);
        }
        else if (StringUtils.isNotBlank(providerId))
        {
            params.put("providers", providerId);
        }
        // Both values come from the master TV account in the session configuration.
        params.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
        params.put("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap());
        return params;
    }

    @Override
    protected String getRequestPath()
    {
        return new UriBuilder().setBasePath("/assets").toString();
    }

    @Override
    protected FetchVodMoviesOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The mapped list and the caller's filter are combined in a FilteredList, and that list is
        // what the result exposes.
        List<VodAsset> filteredList = new FilteredList<VodAsset>(companionV2VodAssetMapper.mapObjectList(jsonRootNode), filter);
        return FetchVodMoviesOperation.Result.createWithAssets(filteredList);
    }

    @Override
    protected FetchVodMoviesOperation.Result createEmptyOperationResult()
    {
        return new FetchVodMoviesOperation.Result();
    }

    public static class Factory extends HttpOperationFactory implements FetchVodMoviesOperation.Factory
    {
        private final SerializableStandIn<FetchVodMoviesOperation.Factory> standIn;
        /**
         * Shared by every wrapper this factory creates; each wrapper subscribes to it separately.
         */
        private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

        public Factory(SerializableStandIn<FetchVodMoviesOperation.Factory> standIn, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
        {
            this.standIn = standIn;
            this.sessionConfigurationObservable = sessionConfigurationObservable;
        }

        @Override
        public FetchVodMoviesOperation createNew(String providerId,
                                                 String subProviderId,
                                                 String platforms,
                                                 Filter<VodAsset> filter)
        {
            // The parental control service is taken from the current service factory when the
            // operation is created rather than supplied by the caller, and the base URL value is
            // read at the same moment.
            return new FetchVodMoviesOperationWrapper(providerId, subProviderId, platforms, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, EnvironmentFactory.currentServiceFactory.provideParentalControlService(), sessionConfigurationObservable, filter);
        }

        /* Waits for the session configuration before starting the wrapped request */
        private class FetchVodMoviesOperationWrapper implements FetchVodMoviesOperation
        {

            /**
             * Tracks the pending session subscription and, once the configuration arrives, the
             * wrapped operation, so one cancel call covers both stages.
             */
            private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
            private final CompanionV3FetchVodMoviesOperationImpl wrappedOperation;
            private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

            private FetchVodMoviesOperationWrapper(String providerId,
                                                   String subProviderId, String platforms,
                                                   String baseUrl,
                                                   SCRATCHNetworkQueue networkQueue,
                                                   SCRATCHOperationQueue operationQueue,
                                                   SCRATCHDispatchQueue dispatchQueue,
                                                   SCRATCHHttpRequestFactory httpRequestFactory,
                                                   HttpHeaderProvider headerProvider,
                                                   TokenResolver tokenResolver,
                                                   ParentalControlService parentalControlService,
                                                   SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable,
                                                   Filter<VodAsset> filter)
            {
                // The wrapped operation exists from construction, so the error strategy, dispatch
                // queue and priority can be forwarded to it before start.
                this.wrappedOperation = new CompanionV3FetchVodMoviesOperationImpl(providerId, subProviderId, platforms, baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, parentalControlService, filter);
                this.sessionConfigurationObservable = sessionConfigurationObservable;
            }

            @Override
            public void start()
            {
                // subscribeOnce delivers a single configuration. It is stored on the wrapped
                // operation before start because getParameters validates it, and the operation is
                // registered with the manager before starting so that later cancels reach it.
                subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData)
                    {
                        wrappedOperation.sessionConfiguration = eventData;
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
                // Detaches the callback first, then cancels through the manager.
                this.removeCallback();
                this.cancel();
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
            public SCRATCHObservable<Result> didFinishEvent()
            {
                // Listeners subscribe to the wrapped operation's finish event directly; the
                // wrapper keeps no result.
                return wrappedOperation.didFinishEvent();
            }

            @Override
            public void cancel()
            {
                // Cancelling the manager rather than the wrapped operation also covers the case
                // where the configuration has not arrived yet and only the subscription exists.
                subscriptionManager.cancel();
            }

        }
    }

}
