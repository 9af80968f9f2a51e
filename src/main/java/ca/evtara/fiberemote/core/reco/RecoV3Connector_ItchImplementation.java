/*
 * Builds a new HTTP operation on each call that fetches trending programs and parses them into a
 * list. The queues, request factory, header provider and error strategies are looked up in the
 * ItchScope. Both the base URL and the format value go through the scope's property resolver. The
 * response is decoded by a TrendingProgramsMapper.ListMapper, so the body is read as a top-level
 * JSON array of objects, each holding a channels array.
 */
package ca.evtara.fiberemote.core.reco;

import ca.evtara.fiberemote.core.authentication.TvService;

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

import java.util.List;

public final class RecoV3Connector_ItchImplementation implements RecoV3Connector {

    private String baseUrl;
    private final ItchScope itchScope;

    public RecoV3Connector_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<List<TrendingPrograms>> getTrendingPrograms(TvService tvService, String epgChannelMap, String language) {
        // Request path trending/programs with four parameters; the format value is not the literal
        // hd but whatever the scope's property resolver maps it to.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("trending/programs")
			.param("format", itchScope.getPropertyResolver().resolve("hd"))
			.param("tvService", tvService)
			.param("epgChannelMap", epgChannelMap)
			.param("language", language)
        .build(itchScope);

        // Empty qualifiers make each scope lookup below ask for the unqualified binding of that
        // type.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<List<TrendingPrograms>> result = SCRATCHHttpOperation.<List<TrendingPrograms>>builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
            .httpRequestParameter(itchRequestParameter)
            .httpResponseMapper(getTrendingProgramsListMapper())
		.optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
            .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        // The strategy is set only when the scope supplies one, leaving the operation's own
        // default otherwise.
        if(errorHandlingStrategy != null) {
            result.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return result;
    }

    private TrendingProgramsMapper.ListMapper getTrendingProgramsListMapper() {
        // A ListMapper registered in the scope takes precedence; without one a fresh default
        // ListMapper is used.
        return itchScope.get(TrendingProgramsMapper.ListMapper.class) != null ? itchScope.get(TrendingProgramsMapper.ListMapper.class) : new TrendingProgramsMapper.ListMapper();
    }

}
