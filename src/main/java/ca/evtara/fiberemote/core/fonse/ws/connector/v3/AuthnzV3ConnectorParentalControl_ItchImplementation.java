/*
 * Builds HTTP operations that create an account permission by posting mapped parameters to a
 * per-account path. The operation's queues, request factory, header provider, error mapping and
 * error handling all come from the shared scope with an empty qualifier, so the unqualified
 * bindings are used. Mappers come from the scope when it has them and are otherwise created fresh.
 * The operation is only built and returned; nothing here runs it.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreatePermissionForAccountParameters;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreatePermissionForAccountParametersMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzPermission;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzPermissionMapper;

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
 * Itch connector implementation for a HTTP {@link AuthnzV3ConnectorParentalControl} interface.
 */
@SuppressWarnings("ConstantConditions")
public final class AuthnzV3ConnectorParentalControl_ItchImplementation implements AuthnzV3ConnectorParentalControl {

    private final ItchScope itchScope;

    /**
     * Kept unresolved; each call passes it through the scope's property resolver, so resolution
     * happens again for every request built.
     */
    private String baseUrl;

    public AuthnzV3ConnectorParentalControl_ItchImplementation(final ItchScope itchInjector, final String baseUrl) {
        this.itchScope = itchInjector;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<AuthnzPermission> createPermissionForAccount(String tvAccount, AuthnzCreatePermissionForAccountParameters parameters_) {
        // tvAccount fills the {tvAccount} segment, so account "A1" posts to
        // /tvAccounts/A1/accountPermission under the resolved base URL, with the parameters mapped
        // to a JSON body.
        final ItchRequestParameter _httpRequestParameter = ItchRequestParameter.post("/tvAccounts/{tvAccount}/accountPermission").pathVariable("tvAccount", tvAccount).body(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzCreatePermissionForAccountParametersMapper().mapBody(parameters_, "application/json", false, true)).build(itchScope);
        final SCRATCHOperation<AuthnzPermission> _operation;
        // An empty qualifier selects the plain bindings, unlike the session connector, which asks
        // for the retry-qualified ones.
        final ItchQualifierValues _injectorQualifier = ItchQualifierValues.empty();
        final SCRATCHHttpOperation<AuthnzPermission> _operation_internal = SCRATCHHttpOperation.builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _injectorQualifier)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _injectorQualifier)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _injectorQualifier)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _injectorQualifier)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _injectorQualifier)).httpRequestParameter(_httpRequestParameter).httpResponseMapper(getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzPermissionMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _injectorQualifier)).build();
        // Only a strategy the scope supplies is attached; when it returns null, no strategy is set
        // by this code.
        SCRATCHErrorHandlingStrategy _errorHandlerStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _injectorQualifier);
        if (_errorHandlerStrategy != null) {
            _operation_internal.setErrorHandlingStrategy(_errorHandlerStrategy);
        }

        _operation = _operation_internal;
        return _operation;
    }

    private AuthnzCreatePermissionForAccountParametersMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzCreatePermissionForAccountParametersMapper() {
        // Falls back to a new mapper when the scope has none bound; when one is bound, the scope
        // is queried twice.
        return itchScope.get(AuthnzCreatePermissionForAccountParametersMapper.class) != null ? itchScope.get(AuthnzCreatePermissionForAccountParametersMapper.class) : new AuthnzCreatePermissionForAccountParametersMapper();
    }

    private AuthnzPermissionMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_authnz_AuthnzPermissionMapper() {
        // Same fallback, for the mapper that turns the response into a permission.
        return itchScope.get(AuthnzPermissionMapper.class) != null ? itchScope.get(AuthnzPermissionMapper.class) : new AuthnzPermissionMapper();
    }

}
