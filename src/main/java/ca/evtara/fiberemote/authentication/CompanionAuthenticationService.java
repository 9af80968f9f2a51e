/*
 * Connects the companion SDK's authentication manager to the app's AuthenticationService, turning
 * the SDK's success, throttle and error callbacks into app-level listener events. On success, the
 * SDK session becomes an AuthenticationSessionImpl holding CompanionTvAccount entries. The active
 * account is then chosen from the selected id, else the previous run's id, else the first
 * guest-access account. Success, account-list and active-account events then fire in that order.
 * Each event goes to the single header provider first, when one is set, and then to the subscribed
 * listeners; new subscribers and the header provider get the current state replayed at once when a
 * session exists.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.impl.AuthenticationSessionImpl;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAccount;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAddress;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzWarning;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;
import com.evtara.cts.iptv.companion.sdk.auth.listener.AuthenticationListener;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionAuthenticationService implements AuthenticationService, AuthenticationListener {
    private final boolean debugMode = false;
    private final AuthenticationManager companionSdkAuthenticationManager;
    // Who receive callbacks
    private final SCRATCHRegisteredListeners<AuthenticationEventListener> eventListeners = new SCRATCHRegisteredListeners<>();
    /**
     * Account id given by the caller from an earlier run; it is read only when no account has yet
     * been selected in this run.
     */
    private String tvAccountIdFromLastSession;
    /**
     * Set by setActiveTvAccount or copied from tvAccountIdFromLastSession; it persists across
     * sessions, so the same account is looked up again by id after each re-authentication.
     */
    private String currentlySelectedTvAccountId;
    /**
     * Reason computed on the latest success; it is shared by that success's three notifications
     * and replayed to late subscribers along with the session.
     */
    private AuthenticationUpdateReason lastAuthenticationUpdateReason;
    /**
     * Stays null until the first authenticationSuccess, and while it is null getTvAccounts returns
     * an empty list.
     */
    private AuthenticationSession currentSession;
    /**
     * Kept apart from eventListeners so it can receive each event before every other listener; it
     * can be set only once.
     */
    private AuthenticationEventListener authenticationHeaderProvider;
    private String udid;
    private TvAccount activeTvAccount;

    public CompanionAuthenticationService(CompanionSDK companionSDK, String tvAccountIdFromLastSession) {
        this.tvAccountIdFromLastSession = tvAccountIdFromLastSession;
        this.companionSdkAuthenticationManager = companionSDK.getAuthenticationManager();
        // Registers this instance as the SDK's authentication listener, so every later SDK result
        // flows into authenticationSuccess, authenticationThrottled or authenticationError.
        companionSdkAuthenticationManager.setAuthenticationListener(this);
        this.udid = companionSDK.getUdid();
    }

    @Override
    public void clearCredentials() {
        companionSdkAuthenticationManager.clearBellCaCredentials();
    }

    @Override
    public String getUsername() {
        return companionSdkAuthenticationManager.getBellCaUsername();
    }

    @Override
    public boolean isAuthorized(Features feature) {
        TvAccount activeTvAccount = getActiveTvAccount();
        // Returns false while no account is active, which is the case before the first successful
        // authentication.
        return activeTvAccount != null && activeTvAccount.isFeatureAuthorized(feature);
    }

    @Override
    public void setCredentials(String username, String password, boolean rememberPassword) {
        companionSdkAuthenticationManager.setBellCaCredentials(username, password, rememberPassword);
    }

    @Override
    public boolean hasCredentials() {
        return companionSdkAuthenticationManager.hasCredentials();
    }

    @Override
    public TvAccount getActiveTvAccount() {
        return activeTvAccount;
    }

    @Override
    public void setActiveTvAccount(TvAccount tvAccount) {
        // Both the object and its id are stored: the id is what
        // getActiveTvAccountFromCurrentSession uses to find the same account in the next session's
        // freshly built list. The argument must be non-null, since getId is called on it.
        TvAccount oldTvAccount = this.activeTvAccount;
        logDebug("setActiveTvAccount: " + tvAccount + " oldAccount: " + oldTvAccount);
        this.activeTvAccount = tvAccount;
        currentlySelectedTvAccountId = tvAccount.getId();
        // Listeners are told only when the new account differs from the old one by equals, which
        // for CompanionTvAccount compares address and id.
        notifyTvAccountChanged(oldTvAccount, tvAccount, AuthenticationUpdateReason.ACTIVE_TV_ACCOUNT_MANUALLY_CHANGED);
    }

    @Override
    public List<TvAccount> getTvAccounts() {
        // Returns a new empty list without a session, so callers can iterate or compare it without
        // a null check.
        return currentSession != null ? currentSession.getTvAccounts() : new ArrayList<TvAccount>();
    }

    /**
     * Returns the first account, in session order, whose methods contain the given method, or null
     * when there is none or no session.
     */
    private TvAccount getTvAccountFromAuthenticationMethod(AuthenticationMethod authenticationMethod) {
        TvAccount selectedTvAccount = null;
        if (currentSession != null) {
            for (TvAccount tvAccount : currentSession.getTvAccounts()) {
                if (tvAccount.getAuthenticationMethods().contains(authenticationMethod)) {
                    selectedTvAccount = tvAccount;
                    break;
                }
            }
        }
        return selectedTvAccount;
    }

    @Override
    public void subscribeAuthenticationEventListener(AuthenticationEventListener authenticationEventListener) {
        eventListeners.add(authenticationEventListener);
        logDebug("subscribeAuthenticationEventListener listener:" + authenticationEventListener);
        // The replay runs right after registration, so a new listener receives the current state
        // without waiting for the next authentication.
        notifyInitialStateToListener(authenticationEventListener);
    }

    private void notifyInitialStateToListener(AuthenticationEventListener authenticationEventListener) {
        // Without a session nothing is replayed. The account list and active account are replayed
        // with REFRESHED rather than the stored reason, while the success event keeps
        // lastAuthenticationUpdateReason.
        if (currentSession != null) {
            dispatchOnAuthenticationSuccess(currentSession, lastAuthenticationUpdateReason).executeCallbackForListener(authenticationEventListener);
            dispatchOnTvAccountListChanged(getTvAccounts(), AuthenticationUpdateReason.REFRESHED).executeCallbackForListener(authenticationEventListener);
            dispatchOnActiveTvAccountChanged(getActiveTvAccount(), AuthenticationUpdateReason.REFRESHED).executeCallbackForListener(authenticationEventListener);
        }
    }

    @Override
    public void unsubscribeAuthenticationEventListener(AuthenticationEventListener authenticationEventListener) {
        // Validate.isTrue throws IllegalArgumentException when the listener was not registered, so
        // removing the same listener twice fails on the second call.
        Validate.isTrue(eventListeners.remove(authenticationEventListener), "Trying to unregister an event listener but was not previously registered");
    }

    @Override
    public void setAuthenticationHeaderProvider(HttpHeaderProvider authenticationHeaderProvider) {
        // Validate.isTrue throws IllegalArgumentException for any provider that is not also an
        // AuthenticationEventListener. The second check makes any call after the first one throw
        // as well.
        Validate.isTrue(authenticationHeaderProvider instanceof AuthenticationEventListener, "The implementation of HttpHeaderProvider passed here must implement AuthenticationEventListener and be the headerProvider that provides CTokens And activeTvAccount");
        Validate.isTrue(this.authenticationHeaderProvider == null, "This must be called only once to set the HttpHeaderProvider that provides the Ctoken and the tvAccount has the first listener to be called");
        if (authenticationHeaderProvider instanceof AuthenticationEventListener) {
            this.authenticationHeaderProvider = (AuthenticationEventListener) authenticationHeaderProvider;
            // The provider receives the same replay as a new subscriber, so it holds the current
            // token and account before the next event.
            notifyInitialStateToListener(this.authenticationHeaderProvider);
        }
    }

    @Override
    public String getCurrentDeviceUDID() {
        return udid;
    }

    @Override
    public void authenticationSuccess(AuthenticationManager.AuthenticationReason reason, AuthNzSession companionSdkAuthSession) {
        // Warnings, the converted account list, the ctoken and the expiration from the SDK session
        // are packed into the app's session type.
        ArrayList<AuthenticationWarningCode> warnings = getWarningsFromAuthNzWarnings(companionSdkAuthSession.getWarnings());
        List<TvAccount> newlyObtainedTvAccounts = getTvAccountsFromAuthNzSession(companionSdkAuthSession);
        AuthenticationSession session = new AuthenticationSessionImpl(newlyObtainedTvAccounts, companionSdkAuthSession.getCtoken(), companionSdkAuthSession.getExpiration(), warnings);
        // The reason is computed before executeAuthenticationSuccess, so the success, list and
        // active-account events all carry the same value.
        lastAuthenticationUpdateReason = AuthenticationFactory.buildAuthenticationReasonFrom(reason, newlyObtainedTvAccounts, hasCredentials());
        logDebug("Authentication success with this sdk reason: " + reason);
        logDebug("Authentication success with this reason: " + lastAuthenticationUpdateReason);
        executeAuthenticationSuccess(session);
    }

    @Override
    public void authenticationThrottled(AuthenticationManager.AuthenticationReason reason) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        AuthenticationEventListener authenticationHeaderProviderCopy = authenticationHeaderProvider;
        if (authenticationHeaderProviderCopy != null) {
            dispatchOnAuthenticationFailure(AuthenticationErrorCode.THROTTLE_LIMIT_ERROR).executeCallbackForListener(authenticationHeaderProviderCopy);
        }
        // Throttling is reported as a THROTTLE_LIMIT_ERROR failure; the session and the active
        // account are left unchanged.
        eventListeners.notifyAllListeners(dispatchOnAuthenticationFailure(AuthenticationErrorCode.THROTTLE_LIMIT_ERROR));
    }

    private void executeAuthenticationSuccess(AuthenticationSession session) {
        // The old list is captured before currentSession is replaced. On the first success it is
        // an empty list, so a first session with any accounts produces a list-changed event.
        List<TvAccount> oldTvAccounts = getTvAccounts();
        currentSession = session;
        TvAccount newlyObtainedTvAccount = getActiveTvAccountFromCurrentSession();
        TvAccount oldActiveTvAccount = activeTvAccount;
        activeTvAccount = newlyObtainedTvAccount;
        // The order is session, then account list, then active account, so listeners already hold
        // the new session when the account events arrive.
        notifyAuthenticationSuccess(currentSession, lastAuthenticationUpdateReason);
        notifyTvAccountListChanged(oldTvAccounts, getTvAccounts(), lastAuthenticationUpdateReason);
        notifyTvAccountChanged(oldActiveTvAccount, newlyObtainedTvAccount, lastAuthenticationUpdateReason);
    }

    private void notifyAuthenticationSuccess(AuthenticationSession currentSession, AuthenticationUpdateReason authenticationUpdateReason) {
        logDebug("Notifying authentication success with the following reason: " + authenticationUpdateReason);
        AuthenticationEventListener authenticationHeaderProviderCopy = authenticationHeaderProvider;
        if (authenticationHeaderProviderCopy != null) {
            dispatchOnAuthenticationSuccess(currentSession, authenticationUpdateReason).executeCallbackForListener(authenticationHeaderProviderCopy);
        }
        eventListeners.notifyAllListeners(dispatchOnAuthenticationSuccess(currentSession, authenticationUpdateReason));
    }

    private void notifyTvAccountListChanged(List<TvAccount> previousTvAccounts, List<TvAccount> newlyObtainedTvAccounts, AuthenticationUpdateReason authenticationUpdateReason) {
        // List.equals compares accounts in order with their equals, which for CompanionTvAccount
        // uses address and id only. A change limited to warnings, methods, network or the PVR flag
        // therefore fires no event.
        if (!previousTvAccounts.equals(newlyObtainedTvAccounts)) {
            logDebug("Notifying tv account list changed with the following reason: " + authenticationUpdateReason);
            AuthenticationEventListener authenticationHeaderProviderCopy = authenticationHeaderProvider;
            if (authenticationHeaderProviderCopy != null) {
                dispatchOnTvAccountListChanged(newlyObtainedTvAccounts, authenticationUpdateReason).executeCallbackForListener(authenticationHeaderProvider);
            }
            eventListeners.notifyAllListeners(dispatchOnTvAccountListChanged(newlyObtainedTvAccounts, authenticationUpdateReason));
        }
    }

    private void notifyTvAccountChanged(TvAccount previousTvAccount, TvAccount newlyObtainedTvAccount, AuthenticationUpdateReason authenticationUpdateReason) {
        // When the previous account is null, CompanionTvAccount.equals returns false, so the first
        // active account is always announced.
        if (!newlyObtainedTvAccount.equals(previousTvAccount)) {
            logDebug("Notifying tv account changed with the following reason: " + authenticationUpdateReason + " to listeners: " + eventListeners);
            AuthenticationEventListener authenticationHeaderProviderCopy = authenticationHeaderProvider;
            if (authenticationHeaderProviderCopy != null) {
                dispatchOnActiveTvAccountChanged(newlyObtainedTvAccount, authenticationUpdateReason).executeCallbackForListener(authenticationHeaderProvider);
            }
            eventListeners.notifyAllListeners(dispatchOnActiveTvAccountChanged(newlyObtainedTvAccount, authenticationUpdateReason));
        } else {
            logDebug("NOT notifying tv account changed, it is the same account, with the following reason: " + authenticationUpdateReason + " to listeners: " + eventListeners);
        }
    }

    @Override
    public void authenticationError(CompanionError error) {
        // The SDK error is not inspected; every error is reported as UNKNOWN_ERROR, first to the
        // header provider and then to the subscribed listeners.
        AuthenticationErrorCode errorCode = AuthenticationErrorCode.UNKNOWN_ERROR;
        AuthenticationEventListener authenticationHeaderProviderCopy = authenticationHeaderProvider;
        if (authenticationHeaderProviderCopy != null) {
            dispatchOnAuthenticationFailure(errorCode).executeCallbackForListener(authenticationHeaderProvider);
        }
        eventListeners.notifyAllListeners(dispatchOnAuthenticationFailure(errorCode));
    }

    /**
     * SDK order is kept, which matters because the guest fallback takes the first account with
     * guest access.
     */
    private ArrayList<TvAccount> getTvAccountsFromAuthNzSession(AuthNzSession companionSdkAuthSession) {
        ArrayList<TvAccount> tvAccounts = new ArrayList<>();
        for (int i = 0; i < companionSdkAuthSession.getTvAccounts().length; i++) {
            AuthnzAccount authnzAccount = companionSdkAuthSession.getTvAccounts()[i];
            TvAccount tvAccount = new CompanionTvAccount(authnzAccount.getId(), getAddressFromAuthnzAccount(authnzAccount), getWarningsFromAuthNzWarnings(authnzAccount.getWarnings()), getAuthenticationMethodsFromAuthNzAccount(authnzAccount), AuthenticationFactory.buildNetworkTypeFrom(authnzAccount.getNetwork()), authnzAccount.isPvrAvailable());
            tvAccounts.add(tvAccount);
        }
        return tvAccounts;
    }

    private ArrayList<AuthenticationMethod> getAuthenticationMethodsFromAuthNzAccount(AuthnzAccount authnzAccount) {
        ArrayList<AuthenticationMethod> authenticationMethods = new ArrayList<>();
        for (AuthnzAccount.AuthMethod authMethod : authnzAccount.getAuthMethods()) {
            authenticationMethods.add(AuthenticationFactory.buildAuthenticationMethodFrom(authMethod));
        }
        return authenticationMethods;
    }

    /**
     * Joins address1 and address2 with one space, skipping a part that is null or empty. For
     * example, "12 Main St" and "Apt 4" give "12 Main St Apt 4", address2 alone gives "Apt 4", and
     * both empty give "". Without a service address, the account id is returned as the address.
     */
    private String getAddressFromAuthnzAccount(AuthnzAccount account) {
        String address = "";
        AuthnzAddress serviceAddress = account.getServiceAddress();
        if (serviceAddress != null) {
            if (!StringUtil.isNullOrEmpty(serviceAddress.getAddress1())) {
                address += serviceAddress.getAddress1();
            }
            if (!StringUtil.isNullOrEmpty(serviceAddress.getAddress2())) {
                if (address.length() > 0) {
                    address += " ";
                }
                address += serviceAddress.getAddress2();
            }
        } else {
            address = account.getId();
        }
        return address;
    }

    private ArrayList<AuthenticationWarningCode> getWarningsFromAuthNzWarnings(List<AuthnzWarning> authnzWarnings) {
        ArrayList<AuthenticationWarningCode> warnings = new ArrayList<>();
        for (int i = 0; i < authnzWarnings.size(); i++) {
            AuthnzWarning authnzWarning = authnzWarnings.get(i);
            warnings.add(AuthenticationFactory.buildFrom(authnzWarning));
        }
        return warnings;
    }

    private TvAccount getActiveTvAccountFromCurrentSession() {
        TvAccount tvAccount = null;
        List<TvAccount> tvAccounts = currentSession != null ? currentSession.getTvAccounts() : null;
        if (currentSession != null && tvAccounts != null) {
            // The last-session id is copied in only while nothing is selected; after that, the
            // selected id takes precedence. A null or empty id skips the lookup.
            if (currentlySelectedTvAccountId == null) {
                currentlySelectedTvAccountId = tvAccountIdFromLastSession;
            }
            if (currentlySelectedTvAccountId != null && !currentlySelectedTvAccountId.isEmpty()) {
                for (TvAccount account : tvAccounts) {
                    if (account.getId().equals(currentlySelectedTvAccountId)) {
                        tvAccount = account;
                        break;
                    }
                }
            }
            // When no account matches the id, the first guest-access account is used, but the
            // stored id is kept, so a later session containing that account selects it again.
            // Validate.notNull throws IllegalArgumentException if no guest account exists either.
            if (tvAccount == null) {
                tvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.GUEST_ACCESS);
                Validate.notNull(tvAccount, "Couldn't get any active account, shouldn't happen.");
            }
        }
        return tvAccount;
    }

    private void logDebug(String message) {
    }

    /**
     * Each dispatch method wraps its arguments in a callback, so one event can run for a single
     * listener, as in replay or the header provider, or be passed to notifyAllListeners.
     */
    private SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener> dispatchOnAuthenticationFailure(final AuthenticationErrorCode errorCode) {
        return new SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener>() {
            @Override
            public void executeCallbackForListener(AuthenticationEventListener listener) {
                listener.onAuthenticationFailure(errorCode);
            }
        };
    }

    private SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener> dispatchOnAuthenticationSuccess(final AuthenticationSession currentSession, final AuthenticationUpdateReason authenticationUpdateReason) {
        return new SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener>() {
            @Override
            public void executeCallbackForListener(AuthenticationEventListener listener) {
                listener.onAuthenticationSuccess(currentSession, authenticationUpdateReason);
            }
        };
    }

    private SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener> dispatchOnTvAccountListChanged(final List<TvAccount> newlyObtainedTvAccounts, final AuthenticationUpdateReason authenticationUpdateReason) {
        return new SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener>() {
            @Override
            public void executeCallbackForListener(AuthenticationEventListener listener) {
                listener.onTvAccountListChanged(newlyObtainedTvAccounts, authenticationUpdateReason);
            }
        };
    }

    private SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener> dispatchOnActiveTvAccountChanged(final TvAccount newlyObtainedTvAccount, final AuthenticationUpdateReason authenticationUpdateReason) {
        return new SCRATCHRegisteredListeners.CallbackGenerator<AuthenticationEventListener>() {
            @Override
            public void executeCallbackForListener(AuthenticationEventListener listener) {
                listener.onActiveTvAccountChanged(newlyObtainedTvAccount, authenticationUpdateReason);
            }
        };
    }
}
