/*
 * Maps an authentication session response as the parent mapper does, then stores the raw Date
 * response header on the session so the server's time reading travels with it.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;

public class ServerTimeAuthnzSessionMapper extends AuthnzSessionMapper {

    @Override
    public AuthnzSession mapObject(SCRATCHHttpResponse httpResponse) {
        AuthnzSession authnzSession = super.mapObject(httpResponse);

        // The header value is passed on as an unparsed string.
        String serverTime = httpResponse.getHeaders().get("Date");

        Validate.isTrue(authnzSession instanceof AuthnzSessionImpl);
        // This instanceof check guards the cast on its own, whatever Validate.isTrue does on
        // failure; a session of any other type is returned without a server time.
        if (authnzSession instanceof AuthnzSessionImpl) {
            AuthnzSessionImpl currentSession = (AuthnzSessionImpl) authnzSession;
            currentSession.setServerTimeString(serverTime);
        }

        return authnzSession;
    }
}
