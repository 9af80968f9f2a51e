/*
 * Implements AuthenticationService by passing credential, server time, context, refresh, cancel
 * and purge calls to an AuthenticationConnector. The inherited base class holds the session and TV
 * account state. The connector reports results back through the Listener callbacks, which forward
 * them to the base class's success and failure handling. Switching to a guest or BELL_USER_PROFILE
 * account picks from the base class's current account list and goes through setMergedTvAccount.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.impl.BaseAuthenticationService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;
import java.util.Map;

public class FonseAuthenticationService extends BaseAuthenticationService implements AuthenticationConnector.Listener
{
    /**
     * Object that Java serialization writes through writeReplace in place of this service.
     */
    private final SerializableStandIn<FonseAuthenticationService> standIn;
    private final AuthenticationConnector connector;

    public FonseAuthenticationService(SerializableStandIn<FonseAuthenticationService> standIn,
                                      MergedTvAccountsFactory mergedTvAccountsFactory,
                                      String deviceUDID,
                                      AuthenticationConnector connector,
                                      ApplicationPreferences applicationPreferences,
                                      CorePlatform platform)
    {
        super(mergedTvAccountsFactory, deviceUDID, applicationPreferences, platform);
        this.standIn = standIn;
        this.connector = connector;
        // Registration comes after both fields are set, so connector callbacks reach a fully built
        // service. This service is the connector's listener from construction on.
        this.connector.setListener(this);
    }

    /**
     * Java serialization calls writeReplace and writes standIn instead of this object, so neither
     * the connector nor the base class state is serialized here.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void clearCredentials()
    {
        connector.clearUsernamePasswordCredentials();
    }

    @Override
    public String getUsername()
    {
        return connector.getCurrentUsername();
    }

    @Override
    public void setCredentials(String username, String password, boolean isCredentialSavedOniOS9)
    {
        connector.setUsernamePasswordCredentials(username, password, isCredentialSavedOniOS9);
    }

    @Override
    public SCRATCHObservable<SCRATCHDateProvider> serverTime()
    {
        return connector.serverTime();
    }

    @Override
    public Map<String, Object> getContext()
    {
        MergedTvAccount activeTvAccount = getActiveTvAccount();
        // With no active account, the connector is asked for the context of the literal id
        // "UNKNOWN".
        return connector.getContextForTvAccountId(activeTvAccount != null ? activeTvAccount.getMasterTvAccount().getTvAccountId() : "UNKNOWN");
    }

    @Override
    public void switchToGuestTvAccount()
    {
        // Does nothing when the list holds no guest account or when no list exists yet.
        MergedTvAccount guestTvAccount = getGuestTvAccount();
        if (guestTvAccount != null)
        {
            setMergedTvAccount(guestTvAccount);
        }
    }

    @Override
    public void switchToBUPTvAccount()
    {
        final MergedTvAccount bupTvAccount = getBUPTvAccount();
        if (bupTvAccount != null)
        {
            setMergedTvAccount(bupTvAccount);
        }

    }

    @Override
    public void purgeAllSessionData()
    {
        connector.purgeAllData();
    }

    @Override
    public void refreshSession()
    {
        connector.refreshSession();
    }

    @Override
    public void cancelRefreshSession()
    {
        connector.cancelRefreshSession();
    }

    @Override
    public void authenticationSuccess(AuthenticationUpdateReason updateReason, AuthenticationSession session)
    {
        // The argument order differs from the callback: the session comes first, then the reason.
        executeAuthenticationSuccess(session, updateReason);
    }

    @Override
    public void authenticationError(AuthenticationErrorCode errorCode)
    {
        // Failures carry only the error code; no session or update reason is passed on.
        notifyAuthenticationFailure(errorCode);
    }

    /**
     * Returns the first merged account, in list order, whose master account lists
     * BELL_USER_PROFILE among its methods. Returns null when the list is null or nothing matches.
     */
    private MergedTvAccount getBUPTvAccount()
    {
        List<MergedTvAccount> mergedTvAccounts = getTvAccounts();
        if (mergedTvAccounts != null)
        {
            for (MergedTvAccount mergedTvAccount : mergedTvAccounts)
            {
                if (mergedTvAccount.getMasterTvAccount().getAuthenticationMethods().contains(AuthenticationMethod.BELL_USER_PROFILE))
                {
                    return mergedTvAccount;
                }
            }
        }
        return null;
    }

    /**
     * Does the same scan as getBUPTvAccount but matches the first guest master account.
     */
    private MergedTvAccount getGuestTvAccount()
    {
        List<MergedTvAccount> mergedTvAccounts = getTvAccounts();
        if (mergedTvAccounts != null)
        {
            for (MergedTvAccount mergedTvAccount : mergedTvAccounts)
            {
                if (mergedTvAccount.getMasterTvAccount().isGuest())
                {
                    return mergedTvAccount;
                }
            }
        }
        return null;
    }
}
