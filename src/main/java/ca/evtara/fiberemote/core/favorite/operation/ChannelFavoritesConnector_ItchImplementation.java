/*
 * Builds and returns HTTP operations for the favorites endpoints under a TV account: GET the list,
 * POST one favorite as JSON, and DELETE one by call sign. Each method follows the same steps. It
 * sets the request path and method, resolves the base URL through the scope's property resolver,
 * and takes the queues, request factory, header provider and error-mapping strategy from the
 * ItchScope using empty qualifiers. Response and body mappers come from the scope when registered
 * there; otherwise a new default instance is used.
 */
package ca.evtara.fiberemote.core.favorite.operation;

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

import java.util.List;

public final class ChannelFavoritesConnector_ItchImplementation implements ChannelFavoritesConnector
{
    private final ItchScope itchScope;
    /**
     * Kept unresolved and passed through the property resolver for every operation, so each
     * operation uses whatever the resolver returns at that moment.
     */
    private String baseUrl;
    
    public ChannelFavoritesConnector_ItchImplementation(ItchScope itchScope,
        String baseUrl)
    {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    } 

    @Override
    public SCRATCHOperation<List<ChannelFavorite>> getChannelFavorites(String tvAccount)
    {
    
        // The {tvAccount} segment of the path is filled from the path variable with the same name.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{tvAccount}/epgChannelFavorites")
        .pathVariable("tvAccount",tvAccount)
        .build(this.itchScope);
        // Empty qualifiers mean each dependency lookup below asks the scope for its unqualified
        // binding.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<List<ChannelFavorite>> scratchHttpOperation =         SCRATCHHttpOperation.<List<ChannelFavorite>>builder()
        .baseUrl(this.itchScope.getPropertyResolver().resolve(this.baseUrl))
        .networkQueue(this.itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(this.itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(this.itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(this.itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(this.itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getMapper_ca_evtara_fiberemote_core_favorite_operation_ChannelFavoriteMapper_ListMapper())
        .optionalErrorMappingStrategy(this.itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .build();
        
        
        // The error-handling strategy is optional: it is set only when the scope provides one, and
        // is left unset here otherwise.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = this.itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy!= null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        
        return scratchHttpOperation;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> addChannelFavorite(String tvAccount,
        ChannelFavorite channelFavorite)
    {
    
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/{tvAccount}/epgChannelFavorites")
        .pathVariable("tvAccount",tvAccount)
        .body(getMapper_ca_evtara_fiberemote_core_favorite_operation_ChannelFavoriteMapper().mapBody(
            channelFavorite,
            "application/json",
            false,
            true))
        .build(this.itchScope);
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<SCRATCHNoContent> scratchHttpOperation =         SCRATCHHttpOperation.<SCRATCHNoContent>builder()
        .baseUrl(this.itchScope.getPropertyResolver().resolve(this.baseUrl))
        .networkQueue(this.itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(this.itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(this.itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(this.itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(this.itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(null)
        .optionalErrorMappingStrategy(this.itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .build();
        
        
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = this.itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy!= null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        
        return scratchHttpOperation;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> deleteChannelFavorite(String tvAccount,
        String callsign)
    {
    
        // The favorite to delete is named only by the call sign in the path, so this request
        // carries no body.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.delete("/{tvAccount}/epgChannelFavorites/{callSign}")
        .pathVariable("tvAccount",tvAccount)
        .pathVariable("callSign",callsign)
        .build(this.itchScope);
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<SCRATCHNoContent> scratchHttpOperation =         SCRATCHHttpOperation.<SCRATCHNoContent>builder()
        .baseUrl(this.itchScope.getPropertyResolver().resolve(this.baseUrl))
        .networkQueue(this.itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(this.itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(this.itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(this.itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(this.itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(null)
        .optionalErrorMappingStrategy(this.itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .build();
        
        
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = this.itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy!= null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        
        return scratchHttpOperation;
    }

    private ChannelFavoriteMapper getMapper_ca_evtara_fiberemote_core_favorite_operation_ChannelFavoriteMapper() {
        // Returns the mapper registered in the scope when one exists (looking it up twice in that
        // case), otherwise a new ChannelFavoriteMapper.
        return this.itchScope.get(ChannelFavoriteMapper.class) != null ? this.itchScope.get(ChannelFavoriteMapper.class) : new ChannelFavoriteMapper();
    }

    private ChannelFavoriteMapper.ListMapper getMapper_ca_evtara_fiberemote_core_favorite_operation_ChannelFavoriteMapper_ListMapper() {
        // Same lookup-or-create rule as the single mapper, applied to the list mapper used by the
        // GET request.
        return this.itchScope.get(ChannelFavoriteMapper.ListMapper.class) != null ? this.itchScope.get(ChannelFavoriteMapper.ListMapper.class) : new ChannelFavoriteMapper.ListMapper();
    }

}
