/*
 * Builds a context map for one TV account from an authentication session, and refreshes whatever
 * context it keeps from the given authentication parameters.
 */
package ca.evtara.fiberemote.core.authentication.connector;

import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationSession;

import java.util.Map;

public interface ContextProvider {
    public Map<String, Object> getContextForTvAccountId(String tvAccountId, FonseV3AuthenticationSession session);
    public void updateContext(AuthenticationParameters authenticationParameters);
}
