/*
 * Builds a fresh HTTP operation on each request; it downloads the help markdown from a configured
 * base URL and yields the response body as a string. Every collaborator (queues, request factory,
 * header provider, error mapping and handling strategies, mapper) is looked up from the ItchScope
 * with empty qualifiers when the operation is built, not kept in fields. The operation is returned
 * unstarted; MarkdownControllerImpl subscribes to its finish event and then calls start().
 */
package ca.evtara.fiberemote.core.help;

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

public final class HelpMarkdownOperationFactory_ItchImplementation implements HelpMarkdownOperationFactory {
    private final ItchScope itchScope;
    /**
     * Stored unresolved, and passed through the scope's property resolver each time an operation
     * is created, so each operation uses the value the resolver gives at that moment.
     */
    private String baseUrl;

    public HelpMarkdownOperationFactory_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<String> createFetchMarkdownOperation() {
        final ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("").build(itchScope);
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<String> scratchHttpOperation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMapper_ca_evtara_fiberemote_core_help_MarkdownMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        // The error handling strategy is optional. When the scope has none, the setter is skipped
        // and the operation is returned exactly as the builder made it.
        if (errorHandlingStrategy != null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return scratchHttpOperation;
    }

    private MarkdownMapper getMapper_ca_evtara_fiberemote_core_help_MarkdownMapper() {
    	// Prefers a MarkdownMapper bound in the scope and otherwise falls back to a new instance,
    	// so the response body is always mapped to a String even when no mapper is registered.
    	return itchScope.get(MarkdownMapper.class) != null ? itchScope.get(MarkdownMapper.class) : new MarkdownMapper();
    }
}
