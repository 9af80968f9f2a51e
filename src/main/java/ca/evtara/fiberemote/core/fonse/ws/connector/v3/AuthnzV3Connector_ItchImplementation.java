/*
 * Builds HTTP operations that create and update a session, both sending mapped parameters as JSON
 * to the same /session path, by POST for a new session and PUT for an update. Each method takes
 * its queues, request factory, header provider, error mapping and error handling from the shared
 * scope under the retry qualifier, so bindings registered for that qualifier apply to these calls.
 * The response is turned into a session by a mapper taken from the scope or created fresh.
 * Operations are built and returned without being run.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParametersMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;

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

/**
 * Itch connector implementation for a HTTP {@link AuthnzV3Connector} interface.
 */
@SuppressWarnings("ConstantConditions")
public final class AuthnzV3Connector_ItchImplementation implements AuthnzV3Connector {

    /**
     * Shared source of every dependency and mapper; apart from the raw base URL the connector
     * holds no other state.
     */
    private final ItchScope itchScope;

    /**
     * Stored as given and resolved through the scope's property resolver each time an operation is
     * built.
     */
    private String baseUrl;

    public AuthnzV3Connector_ItchImplementation(final ItchScope itchInjector, final String baseUrl) {
        this.itchScope = itchInjector;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<AuthnzSession> createSession(AuthnzCreateUpdateSessionParameters parameters_) {
        // POST with no path variables or extra headers; the body is the parameters mapped as JSON.
        final ItchRequestParameter _httpRequestParameter = ItchRequestParameter.post("/session").body(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzCreateUpdateSessionParametersMapper().mapBody(parameters_, "application/json", false, true)).build(itchScope);
        final SCRATCHOperation<AuthnzSession> _operation;
        // The qualifier names the retry annotation, so every lookup below, including the error
        // handling strategy, resolves against bindings tied to it rather than the default ones.
        final ItchQualifierValues _injectorQualifier = ItchQualifierValues.qualifier(AuthzRetryStrategyErrorHandler.class).build();
        final SCRATCHHttpOperation<AuthnzSession> _operation_internal = SCRATCHHttpOperation.builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _injectorQualifier)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _injectorQualifier)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _injectorQualifier)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _injectorQualifier)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _injectorQualifier)).httpRequestParameter(_httpRequestParameter).httpResponseMapper(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzSessionMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _injectorQualifier)).build();
        // When the scope returns null for the qualified strategy, no strategy is set here.
        SCRATCHErrorHandlingStrategy _errorHandlerStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _injectorQualifier);
        if (_errorHandlerStrategy != null) {
            _operation_internal.setErrorHandlingStrategy(_errorHandlerStrategy);
        }

        _operation = _operation_internal;
        return _operation;
    }

    @Override
    public SCRATCHOperation<AuthnzSession> updateSession(AuthnzCreateUpdateSessionParameters parameters_, String cToken) {
        // Same as creation, except the method is PUT and cToken travels in a request header rather
        // than in the body.
        final ItchRequestParameter _httpRequestParameter = ItchRequestParameter.put("/session").header("X-BellCompanion-CToken", cToken).body(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzCreateUpdateSessionParametersMapper().mapBody(parameters_, "application/json", false, true)).build(itchScope);
        final SCRATCHOperation<AuthnzSession> _operation;
        // Uses the same qualifier as creation, so both session calls perform identical dependency
        // lookups.
        final ItchQualifierValues _injectorQualifier = ItchQualifierValues.qualifier(AuthzRetryStrategyErrorHandler.class).build();
        final SCRATCHHttpOperation<AuthnzSession> _operation_internal = SCRATCHHttpOperation.builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _injectorQualifier)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _injectorQualifier)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _injectorQualifier)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _injectorQualifier)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _injectorQualifier)).httpRequestParameter(_httpRequestParameter).httpResponseMapper(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzSessionMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _injectorQualifier)).build();
        SCRATCHErrorHandlingStrategy _errorHandlerStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _injectorQualifier);
        if (_errorHandlerStrategy != null) {
            _operation_internal.setErrorHandlingStrategy(_errorHandlerStrategy);
        }

        _operation = _operation_internal;
        return _operation;
    }

    private AuthnzSessionMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzSessionMapper() {
        // Returns the scope's session mapper when bound, else a new one per call; both methods use
        // it to read the response.
        return itchScope.get(AuthnzSessionMapper.class) != null ? itchScope.get(AuthnzSessionMapper.class) : new AuthnzSessionMapper();
    }

    private AuthnzCreateUpdateSessionParametersMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzCreateUpdateSessionParametersMapper() {
        // Same fallback for the request mapper that both methods use to build the JSON body.
        return itchScope.get(AuthnzCreateUpdateSessionParametersMapper.class) != null ? itchScope.get(AuthnzCreateUpdateSessionParametersMapper.class) : new AuthnzCreateUpdateSessionParametersMapper();
    }

}
