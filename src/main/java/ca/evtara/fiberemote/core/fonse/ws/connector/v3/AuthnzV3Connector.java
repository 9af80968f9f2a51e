/*
 * Declares the session endpoints, one to create a session and one to update it, each returning an
 * asynchronous operation that yields the resulting session.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface AuthnzV3Connector {

    @AuthzRetryStrategyErrorHandler
    SCRATCHOperation<AuthnzSession> createSession(AuthnzCreateUpdateSessionParameters parameters);

    /**
     * The implementation sends cToken as a request header.
     */
    @AuthzRetryStrategyErrorHandler
    SCRATCHOperation<AuthnzSession> updateSession(final AuthnzCreateUpdateSessionParameters parameters, final String cToken);

}
