/*
 * Builds HTTP operations that fetch the alert list and a single alert. Both methods take every
 * collaborator from the injection scope: queues, request factory, header provider, error mapping
 * and handling strategies, and response mappers. They also resolve the base URL through the
 * scope's property resolver. Each call returns a new operation that is configured but not started;
 * running it is the caller's job. Response mappers come from the scope when registered there and
 * are created directly otherwise.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlert;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertsList;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertsListMapper;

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

public final class FonseEASConnector_ItchImplementation implements FonseEASConnector {
   
    private final ItchScope itchScope;
    /**
     * Kept as given. Any placeholders are resolved on each operation build, not at construction.
     */
    private String baseUrl;
 

    public FonseEASConnector_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
 
      this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

      @Override
    public SCRATCHOperation<EASAlertsList> createFetchAlertsOperation() {
        
        // The path is relative and is appended to the resolved base URL by the operation.
        final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("/alerts").build(itchScope);
 

        // Empty qualifiers select the default binding of each type in the scope.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        	
        // Every lookup runs again on each call, so changes in the scope's bindings apply to later
        // operations.
        SCRATCHHttpOperation<EASAlertsList> op = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(getEASAlertsListMapper())
        			.optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();

        // The handling strategy is optional; when the scope has none, the operation is left with
        // whatever it was built with.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
        		op.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return op;
    }
  
    @Override
    public SCRATCHOperation<EASAlert> createFetchAlertDetailOperation(String alertIdentifier) {
        
    		// The identifier fills the {alertId} segment, so for example "abc" requests
    		// "/alerts/abc".
    		final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("/alerts/{alertId}").pathVariable("alertId", alertIdentifier).build(itchScope);
 

        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        	
        SCRATCHHttpOperation<EASAlert> op = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(getEASAlertMapper())
        			.optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
        		op.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return op;
    }
  		
    /**
     * A scope-provided mapper takes precedence; the scope is asked twice, once for the check and
     * once for the value.
     */
    private EASAlertMapper getEASAlertMapper() {
        return itchScope.get(EASAlertMapper.class) != null ? itchScope.get(EASAlertMapper.class) : new EASAlertMapper();
    }
    
    /**
     * Same fallback as the single-alert mapper, applied to the list response.
     */
    private EASAlertsListMapper getEASAlertsListMapper() {
        return itchScope.get(EASAlertsListMapper.class) != null ? itchScope.get(EASAlertsListMapper.class) : new EASAlertsListMapper();
    }
}
