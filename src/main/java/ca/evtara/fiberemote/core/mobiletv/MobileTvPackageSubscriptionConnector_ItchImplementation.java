/*
 * Builds the HTTP operations for MobileTvPackageSubscriptionConnector, all on the
 * /tbrPackageSubscription path: GET reads the subscription, POST sends a JSON body and DELETE
 * passes a deviceType parameter. Each method takes the same steps in order. It builds the request
 * parameter, resolves the base URL, pulls queues, request factory, header provider and error
 * mapping strategy from the shared ItchScope, builds the operation, then attaches the scope's
 * error handling strategy if one is bound. Operations are only built and returned here; nothing in
 * this class starts them.
 */
package ca.evtara.fiberemote.core.mobiletv;

import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionBody;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionBodyMapper;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionMapper;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public final class MobileTvPackageSubscriptionConnector_ItchImplementation
        implements MobileTvPackageSubscriptionConnector
{
    /**
     * Every dependency of every operation, mappers included, is looked up here when the operation
     * is built. Each operation therefore gets whatever the scope returns at that moment.
     */
    private final ItchScope itchScope;
    /**
     * Unresolved base URL. Each call passes it through the scope's property resolver, not the
     * constructor, so each operation gets the resolver's current value.
     */
    private String baseUrl;

    /**
     * Initializes the object
     * @param itchScope The scope to handle dependencies
     * @param baseUrl The base URL to query the connector
     */
    public MobileTvPackageSubscriptionConnector_ItchImplementation(ItchScope itchScope, String baseUrl)
    {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SCRATCHOperation<MobileTvPackageSubscription> getMobileTvPackageSubscription()
    {
        // Only the path goes into the request parameter; the host part comes from the resolved
        // base URL handed to the builder below.
        ItchRequestParameter requestParameter = ItchRequestParameter.get("/tbrPackageSubscription").build(itchScope);

        // One empty qualifier set is reused for every lookup in this method, so none of them asks
        // the scope for a qualified variant.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // The response mapper turns the GET reply into a MobileTvPackageSubscription. It is the
        // scope's bound mapper when present, else a new default one.
        SCRATCHHttpOperation<MobileTvPackageSubscription> scratchHttpOperation = SCRATCHHttpOperation.<MobileTvPackageSubscription>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(requestParameter)
                .httpResponseMapper(getMapper_ca_evtara_fiberemote_core_mobiletv_model_MobileTvPackageSubscriptionMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();
        // Unlike the builder inputs, this strategy is applied only when the lookup is non-null;
        // with no binding the setter is simply not called.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null)
        {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return scratchHttpOperation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SCRATCHOperation<SCRATCHNoContent> subscribeToMobileTvPackage(MobileTvPackageSubscriptionBody body)
    {
        // The body mapper serializes the body as application/json before the request parameter is
        // built. The mapper comes from the scope or is created fresh.
        ItchRequestParameter requestParameter = ItchRequestParameter.post("/tbrPackageSubscription")
                .body(getMapper_ca_evtara_fiberemote_core_mobiletv_model_MobileTvPackageSubscriptionBodyMapper().mapBody(body, "application/json", false, true))
                .build(itchScope);

        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // No response mapper is given because the result type is SCRATCHNoContent. The rest
        // matches the GET operation's dependencies.
        SCRATCHHttpOperation<SCRATCHNoContent> scratchHttpOperation = SCRATCHHttpOperation.<SCRATCHNoContent>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(requestParameter)
                .httpResponseMapper(null)
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();
        // Same conditional step as in the fetch: a null strategy from the scope leaves the
        // operation untouched.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null)
        {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return scratchHttpOperation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SCRATCHOperation<SCRATCHNoContent> unsubscribeToMobileTvPackage(String deviceType)
    {
        // DELETE carries no body; the device type travels as the named parameter deviceType. For
        // example, passing "phone" sets deviceType to "phone".
        ItchRequestParameter requestParameter = ItchRequestParameter.delete("/tbrPackageSubscription")
                .param("deviceType", deviceType)
                .build(itchScope);

        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // Built like the subscribe operation: same dependencies, no response mapper,
        // SCRATCHNoContent result.
        SCRATCHHttpOperation<SCRATCHNoContent> scratchHttpOperation = SCRATCHHttpOperation.<SCRATCHNoContent>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(requestParameter)
                .httpResponseMapper(null)
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null)
        {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return scratchHttpOperation;
    }

    /**
     * Returns the scope's MobileTvPackageSubscriptionMapper, or a new one when the first lookup
     * gives null. The scope is queried a second time to return the bound instance, and unlike the
     * lookups above it passes no qualifiers.
     */
    private MobileTvPackageSubscriptionMapper getMapper_ca_evtara_fiberemote_core_mobiletv_model_MobileTvPackageSubscriptionMapper()
    {
        return itchScope.get(MobileTvPackageSubscriptionMapper.class) != null ? itchScope.get(MobileTvPackageSubscriptionMapper.class) : new MobileTvPackageSubscriptionMapper();
    }

    /**
     * Same lookup-or-create pattern for the body mapper used by subscribeToMobileTvPackage.
     */
    private MobileTvPackageSubscriptionBodyMapper getMapper_ca_evtara_fiberemote_core_mobiletv_model_MobileTvPackageSubscriptionBodyMapper()
    {
        return itchScope.get(MobileTvPackageSubscriptionBodyMapper.class) != null ? itchScope.get(MobileTvPackageSubscriptionBodyMapper.class) : new MobileTvPackageSubscriptionBodyMapper();
    }
}
