/*
 * Builds the HTTP DELETE operation for a TV account's watched VOD assets, pulling each
 * collaborator (network, operation and dispatch queues, request factory, header provider, error
 * mapping and error handling) from the ItchScope. Every call makes a new operation and resolves
 * the base URL again through the scope's property resolver. The error handling strategy is set
 * only when the scope provides one.
 */
package ca.evtara.fiberemote.core.settings;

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

public final class WatchedVodAssetOperationFactory_ItchImplementation implements WatchedVodAssetOperationFactory {

    private final ItchScope itchScope;

    /**
     * Kept unresolved; it goes through the scope's property resolver on each call rather than once
     * in the constructor.
     */
    private String baseUrl;

    public WatchedVodAssetOperationFactory_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> deleteAllWatchedVodAssetsOperation(final String tvAccount) {
        // The tvAccount value fills the path template, so account abc123 gives
        // /abc123/vodAssetsWatched under the resolved base URL.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.delete("/{tvAccount}/vodAssetsWatched")
                .pathVariable("tvAccount", tvAccount)
                .build(itchScope);
        // One empty qualifier set is shared by every scope lookup below.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<SCRATCHNoContent> scratchHttpOperation = SCRATCHHttpOperation.<SCRATCHNoContent>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(null)
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();
        // This strategy may be absent from the scope; when it is null the operation is returned
        // without one being set.
        final SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return scratchHttpOperation;
    }


}
