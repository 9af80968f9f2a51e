/*
 * Builds, but does not start, an HTTP GET operation for a TV account's continue-enjoying assets.
 * The request path comes from a template filled with the caller's values. The base URL passes
 * through the scope's property resolver, and the response goes through a VOD asset mapper. Queues,
 * request factory, header provider and error mapping are each looked up in the scope with empty
 * qualifiers. An error-handling strategy is applied only when the scope provides one.
 */
package ca.evtara.fiberemote.core.recentlywatch;

import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.ScratchVodAssetMapper;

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

public final class ContinueEnjoyingOperationFactory_ItchImplementation implements ContinueEnjoyingOperationFactory {

  private final ItchScope itchScope;
  /**
   * Kept unresolved; resolution happens on each call, so a call uses the resolver's value at that
   * time.
   */
  private String baseUrl;

  public ContinueEnjoyingOperationFactory_ItchImplementation(ItchScope itchScope, String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  @Override
  public SCRATCHOperation<List<VodAsset>> createFetchContinueEnjoyingAssetsOperation(String tvAccount, String tvService, String platform, String vodProviderMap) {
    // All four values are bound with pathVariable, including the query-string ones, and the list
    // is capped at 100 assets. The platform argument fills the "platforms" placeholder.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter
        .get("{tvAccount}/continueEnjoying/assets?tvService={tvService}&platforms={platforms}&vodProviderMap={vodProviderMap}&max=100")
        .pathVariable("tvAccount", tvAccount)
        .pathVariable("tvService", tvService)
        .pathVariable("platforms", platform)
        .pathVariable("vodProviderMap", vodProviderMap)
        .build(itchScope);

    // Empty qualifiers mean each lookup below asks the scope for the unqualified instance of its
    // type.
    ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
    SCRATCHHttpOperation<List<VodAsset>> scratchHttpOperation = SCRATCHHttpOperation
        .<List<VodAsset>>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getMapper_ca_evtara_fiberemote_core_vod_impl_ScratchVodAssetMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .build();

    // Unlike the error mapping, this strategy is set only when the lookup returns non-null;
    // otherwise the operation keeps whatever strategy the builder produced.
    final SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    return scratchHttpOperation;
  }

  private ScratchVodAssetMapper getMapper_ca_evtara_fiberemote_core_vod_impl_ScratchVodAssetMapper() {
    // Prefers the scope's mapper and falls back to a new ScratchVodAssetMapper when the scope has
    // none.
    return itchScope.get(ScratchVodAssetMapper.class) != null ?
        itchScope.get(ScratchVodAssetMapper.class) :
        new ScratchVodAssetMapper();
  }

}
