package ca.evtara.fiberemote.core.authentication;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface AuthenticationSession extends Serializable
{
    /**
     * Passed to AuthenticationSessionInvalidation so it can decide whether to re-authenticate once
     * this expires.
     */
    Date getCTokenExpiryDate();

    /**
     * setMergedTvAccount fails when this token is missing.
     */
    String getCToken();

    /**
     * Id to use for services that can send errors / warnings to MDS.
     * <p/>
     * This id will be unique per session and never reused.
     * @return An id to match the user and session on MDS
     */
    String getSessionId();

    /**
     * A list of TV accounts linked to this session.
     */
    List<TvAccount> getTvAccounts();

    /**
     * Optional list of warnings sent by the authentication request.
     */
    List<AuthenticationWarningCode> getWarnings();
}
