package ca.evtara.fiberemote.core.authentication;

import java.util.Date;

/**
 * Consulted when a CToken expires or a web service fails. Returning false means the SDK does not
 * re-authenticate automatically in that case.
 */
public interface AuthenticationSessionInvalidation
{
    /**
     * Decides whether a new session shall be issued when a C-Token has expired
     *
     * @param sessionId the session ID.
     * @param expiryDate the expiration date of the C-Token
     * @return true if the SDK shall re-authenticate automatically
     */
    boolean willReAuthenticateOnCTokenExpired(String sessionId, Date expiryDate);

    /**
     * Decides whether a new session shall be issued when a web service has returned an error
     *
     * @param sessionId the session Id
     * @param webServiceUri the web service URI which has returned the error
     * @return true if the SDK shall re-authenticate automatically
     */
    boolean willReAuthenticateOnWebServiceErrorOccurred(String sessionId, String webServiceUri);

}
