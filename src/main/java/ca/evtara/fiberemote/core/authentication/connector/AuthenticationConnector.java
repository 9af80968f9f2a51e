/*
 * Declares the contract of an authentication connector. Callers set or clear username/password
 * credentials and trigger or cancel a session refresh. Outcomes go to one registered Listener.
 * Location and server time are exposed as observables, and session invalidation comes from the
 * extended interface.
 */
package ca.evtara.fiberemote.core.authentication.connector;

import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationSessionInvalidation;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Map;

public interface AuthenticationConnector extends AuthenticationSessionInvalidation {

    /**
     * Receives each authentication outcome: a success carries the update reason and the resulting
     * session, while a failure carries only an error code.
     */
    public interface Listener {
        void authenticationSuccess(AuthenticationUpdateReason reason, AuthenticationSession session);

        void authenticationError(AuthenticationErrorCode errorCode);
    }

    SCRATCHObservable<AuthnzLocation> location();

    SCRATCHObservable<SCRATCHDateProvider> serverTime();

    String getCurrentUsername();

    void setUsernamePasswordCredentials(String username, String password, boolean rememberPassword);

    void clearUsernamePasswordCredentials();

    void setListener(Listener listener);

    void cancelRefreshSession();

    void purgeAllData();

    void refreshSession();

    Map<String, Object> getContextForTvAccountId(String tvAccountId);

}
