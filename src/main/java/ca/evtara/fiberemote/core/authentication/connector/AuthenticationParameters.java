/*
 * Holds the state an authentication connector keeps between runs: username, password, credentials
 * token, current session, location, server clock offset and an NSI subscriber id with its own
 * expiry check. Setters replace that state and purgeAllData erases it.
 * getFeaturesAvailabilityPerTvAccount builds the feature availability of each TV account in a
 * given session.
 */
package ca.evtara.fiberemote.core.authentication.connector;

import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3FeaturesAvailability;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;

import java.util.Map;

public interface AuthenticationParameters {

    String getCredentialsToken();

    void setCredentialsToken(String value);

    FonseV3AuthenticationSession getSession();

    void setSession(FonseV3AuthenticationSession value);

    Map<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> getFeaturesAvailabilityPerTvAccount(AuthnzSession authnzSession);

    String getUsername();

    void setUsername(String value);

    String getPassword();

    void setPassword(String value);

    void setRememberPassword(boolean rememberPassword);

    AuthnzLocation getLocation();

    void setLocation(AuthnzLocation location);

    void purgeAllData();

    /**
     * Offset in milliseconds that is added to local time to get server time; it is derived from
     * the string given to setServerTimeString.
     */
    long getMilliDifferenceWithServerTime();

    void setServerTimeString(String serverTimeString);

    String getNSISubscriberId();

    void setNSISubscriberId(String subscriberId);

    void clearNSISubscriberId();

    /**
     * Tells whether the stored subscriber id is too old to reuse.
     */
    boolean isNsiSubscriberIdExpired();

}
