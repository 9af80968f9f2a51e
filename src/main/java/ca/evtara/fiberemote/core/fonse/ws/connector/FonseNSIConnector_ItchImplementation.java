/*
 * Builds an HTTP operation that fetches the subscriber identifier. The path and base URL are
 * placeholders resolved through the scope, and all collaborators come from the injection scope
 * with default qualifiers. The JSON response is turned into an identifier object by a mapper,
 * which reads its "subscriberId" field. The operation is returned unstarted, with a five-second
 * HTTP timeout.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public final class FonseNSIConnector_ItchImplementation implements FonseNSIConnector {
    private final ItchScope itchScope;
    private String baseUrl;
 

    public FonseNSIConnector_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
 
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<NSIId> createGetSubIdOperation() {
        // The whole path is the {sdk.nsiAppId} placeholder, and the Accept header asks for JSON
        // after passing through the property resolver.
        final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{sdk.nsiAppId}")
                .header("Accept", itchScope.getPropertyResolver().resolve("application/json")).build(itchScope);

        // Empty qualifiers pick the default binding for every lookup below.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

        // Unlike the alert fetches, this request sets a five-second HTTP timeout, so a slow
        // response fails quickly instead of waiting on the default.
        SCRATCHHttpOperation<NSIId> op = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(this.getNSIIdMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .optionalHttpTimeoutInSeconds(5)
                .build();

        // The scope's handling strategy is applied only when one is registered.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
            op.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return op;
    }
 
    /**
     * A mapper registered in the scope is preferred; otherwise a new one is created, which reads
     * "subscriberId" from the JSON object.
     */
    private NSIIdMapper getNSIIdMapper() {
        return itchScope.get(NSIIdMapper.class) != null ? itchScope.get(NSIIdMapper.class) : new NSIIdMapper();
    }


}
