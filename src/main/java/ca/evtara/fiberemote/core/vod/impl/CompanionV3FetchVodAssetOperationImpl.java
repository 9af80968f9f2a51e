/*
 * Fetches one VOD asset through an authenticated HTTP request and maps the JSON response into a
 * VodAsset result. The request path is the service path with the id appended. getParameters adds
 * the TV service key from a SessionConfiguration, which must be set before the request is built.
 * The nested Factory therefore never hands out the raw operation. It returns a wrapper that
 * subscribes once to the session configuration observable, stores the delivered value on the
 * wrapped operation, and only then starts it. The two factory methods differ only in the service
 * path: one looks up by asset id and the other by MDS id.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;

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

public class CompanionV3FetchVodAssetOperationImpl extends AbstractAuthenticatedHttpOperation<FetchVodAssetOperation.Result> implements FetchVodAssetOperation
{
    /**
     * Holds either an asset id or an MDS id, depending on which factory method created the
     * operation.
     */
    protected final String vodAssetId;
    private final String servicePath;
    private final CompanionV3VodAssetMapper vodAssetMapper;

    /**
     * Not final because the wrapper assigns it after construction, just before start.
     */
    private SessionConfiguration sessionConfiguration;

    protected CompanionV3FetchVodAssetOperationImpl(String servicePath,
                                                    String vodAssetId,
                                                    String baseUrl,
                                                    SCRATCHNetworkQueue networkQueue,
                                                    SCRATCHOperationQueue operationQueue,
                                                    SCRATCHDispatchQueue dispatchQueue,
                                                    SCRATCHHttpRequestFactory httpRequestFactory,
                                                    HttpHeaderProvider authenticationProvider,
                                                    TokenResolver tokenResolver,
                                                    ParentalControlService parentalControlService)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.servicePath = servicePath;
        this.vodAssetId = vodAssetId;
        this.vodAssetMapper = new CompanionV3VodAssetMapper(parentalControlService);
    }

    @Override
    public Map<String, Object> getParameters()
    {
        // Fails fast when the operation was started without going through the wrapper, since the
        // account lookup below needs the configuration.
        Validate.notNull(sessionConfiguration);
        // Builds a new map from the parent's parameters, so the entries added below stay local to
        // this request.
        Map<String, Object> parameters = new HashMap<>(super.getParameters());
        parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
        // The platforms value is fixed here, unlike the movies fetch, which takes it from the
        // caller.
        parameters.put("platforms", "tv,nScreen");
        return parameters;
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    @Override
    protected String getRequestPath()
    {
        // The id is added as a path segment after servicePath, so the same class serves both the
        // "/assets" and "/byMdsId/assets" lookups.
        return new UriBuilder().setBasePath(servicePath).addPathSegment(vodAssetId).toString();
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The response root is a single object, mapped into one asset using the parental control
        // service given at construction.
        VodAsset vodAsset = vodAssetMapper.mapObject(jsonRootNode.getObject());

        Result result = new Result();
        result.initializeWithResultValue(vodAsset);
        return result;
    }

    @Override
    public void setCallback(Callback vodAssetsFetchOperationCallback)
    {
        super.setCallback(vodAssetsFetchOperationCallback);
    }

    public static class Factory extends HttpOperationFactory implements FetchVodAssetOperation.Factory
    {
        private final SerializableStandIn<FetchVodAssetOperation.Factory> standIn;
        private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

        public Factory(SerializableStandIn<FetchVodAssetOperation.Factory> standIn, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
        {
            this.standIn = standIn;
            this.sessionConfigurationObservable = sessionConfigurationObservable;
        }

        /**
         * Java serialization calls writeReplace and writes the object held in standIn in place of
         * this factory, so the factory's queues and observable are not written.
         */
        protected Object writeReplace()
        {
            return standIn;
        }

        @Override
        public FetchVodAssetOperation createNewForAssetId(String vodAssetId, ParentalControlService parentalControlService)
        {
            // The base URL value is read once here, when the operation is created, not when it
            // starts.
            return new FetchVodAssetOperationWrapper("/assets", vodAssetId, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, parentalControlService, sessionConfigurationObservable);
        }

        @Override
        public FetchVodAssetOperation createNewForMdsId(String mdsId, ParentalControlService parentalControlService)
        {
            return new FetchVodAssetOperationWrapper("/byMdsId/assets", mdsId, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, parentalControlService, sessionConfigurationObservable);
        }

        /* Waits for the session configuration before starting the wrapped request */
        private class FetchVodAssetOperationWrapper implements FetchVodAssetOperation
        {

            /**
             * Holds the pending session subscription and, once the configuration arrives, the
             * wrapped operation, so cancel reaches whichever stage is active.
             */
            private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
            private final CompanionV3FetchVodAssetOperationImpl wrappedOperation;
            private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

            private FetchVodAssetOperationWrapper(String servicePath,
                                                  String vodAssetId,
                                                  String baseUrl,
                                                  SCRATCHNetworkQueue networkQueue,
                                                  SCRATCHOperationQueue operationQueue,
                                                  SCRATCHDispatchQueue dispatchQueue,
                                                  SCRATCHHttpRequestFactory httpRequestFactory,
                                                  HttpHeaderProvider authenticationProvider,
                                                  TokenResolver tokenResolver,
                                                  ParentalControlService parentalControlService,
                                                  SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
            {
                this.wrappedOperation = new CompanionV3FetchVodAssetOperationImpl(servicePath, vodAssetId, baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, parentalControlService);
                this.sessionConfigurationObservable = sessionConfigurationObservable;
            }

            @Override
            public void setCallback(Callback vodAssetsFetchOperationCallback)
            {
                // Forwarded at once; the wrapped operation exists from construction, so the
                // callback may be set before or after start.
                wrappedOperation.setCallback(vodAssetsFetchOperationCallback);
            }

            @Override
            public void start()
            {
                // subscribeOnce delivers a single session configuration. The value must be stored
                // before wrappedOperation.start() because getParameters validates it. Registering
                // the wrapped operation with the manager before starting it lets any later cancel
                // reach the request.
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
                // The callback is detached before the cancel is issued.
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
                // Listeners observe the wrapped operation's finish event directly; the wrapper has
                // no result of its own.
                return wrappedOperation.didFinishEvent();
            }

            @Override
            public void cancel()
            {
                // Cancels through the manager rather than the wrapped operation, so this also
                // covers the stage where the configuration has not arrived yet and only the
                // subscription exists.
                subscriptionManager.cancel();
            }
        }
    }
}
