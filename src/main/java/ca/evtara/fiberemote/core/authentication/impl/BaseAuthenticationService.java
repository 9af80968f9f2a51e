/*
 * Keeps the authentication state, the list of merged TV accounts and the active account in three
 * observables, and decides which account becomes active. Subclasses run the login itself and call
 * executeAuthenticationSuccess or notifyAuthenticationFailure. On success it publishes the account
 * list, then the active account, then the success state, in that order. The active account is
 * picked from the stored selected id, then the last valid id, then by authentication method, and
 * an automatically picked id is written back to application preferences. An optional
 * AuthenticatedHttpHeaderProvider is told of each state and account change before the observables
 * fire.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.MergedTvAccountsFactory;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.credential.AuthenticatedHttpHeaderProvider;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public abstract class BaseAuthenticationService implements AuthenticationService {
    /**
     * Each observable is built with true. The class reads current values back through
     * getLastResult, so these observables are also where the active account and the account list
     * are kept.
     */
    private final SCRATCHObservableImpl<AuthenticationState> authenticationStateObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<ActiveTvAccountInfo> activeMergedTvAccountInfoObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<TvAccountListInfo> tvAccountListInfoObservable = new SCRATCHObservableImpl<>(true);
    private final MergedTvAccountsFactory mergedTvAccountsFactory;
    protected ApplicationPreferences applicationPreferences;
    private final String currentDeviceUDID;
    private final CorePlatform platform;

    /**
     * Id of the account picked by the user or by auto-login. It is loaded from preferences at
     * construction, and cleared when a session's list has no account with that id or when an SSO
     * token is provided.
     */
    private String currentlySelectedTvAccountId;
    /**
     * Keeps a former selected id after currentlySelectedTvAccountId is cleared, so a later session
     * can still restore an account that one session's list lacked.
     */
    private String lastValidSelectedTvAccountId;
    /**
     * Null until setAuthenticationHeaderProvider runs. While it is null, every header notification
     * is skipped.
     */
    private HttpHeaderProvider authenticationHeaderProvider;

    protected BaseAuthenticationService(MergedTvAccountsFactory mergedTvAccountsFactory,
                                        String deviceUDID,
                                        ApplicationPreferences applicationPreferences,
                                        CorePlatform platform) {
        this.mergedTvAccountsFactory = mergedTvAccountsFactory;
        this.applicationPreferences = applicationPreferences;
        this.currentDeviceUDID = deviceUDID;
        this.platform = platform;

        // Without preferences the selected id starts null, so the first session falls back to
        // picking by authentication method.
        if (this.applicationPreferences != null) {
            this.currentlySelectedTvAccountId = this.applicationPreferences.getString(FonseApplicationPreferenceKeys.ACTIVE_TV_ACCOUNT_ID);
        }
    }

    @Override
    public void setAuthenticationHeaderProvider(HttpHeaderProvider authenticationHeaderProvider) {
        // A second call fails this Validate check, so the provider cannot be replaced once set.
        Validate.isTrue(this.authenticationHeaderProvider == null,
                "This must be called only once to set the HttpHeaderProvider that provides the Ctoken and the tvAccount has the first listener to be called");
        this.authenticationHeaderProvider = authenticationHeaderProvider;
        // Replays the last published state and account, which are null if nothing has been
        // published yet, so a provider attached later starts with the current values.
        notifyInitialStateToHeaderProvider(authenticationStateObservable.getLastResult(), activeMergedTvAccountInfoObservable.getLastResult());
    }

    @Override
    public SCRATCHObservable<AuthenticationState> currentAuthenticationState() {
        return authenticationStateObservable;
    }

    @Override
    public SCRATCHObservable<ActiveTvAccountInfo> currentActiveTvAccountInfo() {
        return activeMergedTvAccountInfoObservable;
    }

    @Override
    public SCRATCHObservable<TvAccountListInfo> currentTvAccountListInfo() {
        return tvAccountListInfoObservable;
    }

    @Override
    public void setMergedTvAccount(MergedTvAccount newTvAccount) {
        // Read before the ids change, so the event carries the old account as the previous one.
        MergedTvAccount previousTvAccount = getActiveTvAccount();

        logDebug("setActiveTvAccount: " + newTvAccount + " previousTvAccount: " + previousTvAccount);

        // Both ids point at the new master account, so a later session without it can still match
        // it through the last valid id. newTvAccount and its master must be non-null here.
        lastValidSelectedTvAccountId = currentlySelectedTvAccountId = newTvAccount.getMasterTvAccount().getTvAccountId();
        if (applicationPreferences != null) {
            applicationPreferences.putString(FonseApplicationPreferenceKeys.ACTIVE_TV_ACCOUNT_ID, currentlySelectedTvAccountId);
        }

        // If the new master equals the previous one, no event is published.
        notifyTvAccountChanged(previousTvAccount, newTvAccount, AuthenticationUpdateReason.ACTIVE_TV_ACCOUNT_MANUALLY_CHANGED);
    }

    @Override
    public String getCurrentDeviceUDID() {
        return currentDeviceUDID;
    }

    /**
     * Null until the first active-account event has been published.
     */
    protected MergedTvAccount getActiveTvAccount() {
        ActiveTvAccountInfo activeTvAccountInfo = activeMergedTvAccountInfoObservable.getLastResult();
        return (activeTvAccountInfo != null) ? activeTvAccountInfo.getActiveTvAccount() : null;
    }

    protected List<MergedTvAccount> getTvAccounts() {
        TvAccountListInfo tvAccountListInfo = tvAccountListInfoObservable.getLastResult();
        return (tvAccountListInfo != null) ? tvAccountListInfo.getTvAccountList() : null;
    }

    protected void executeAuthenticationSuccess(AuthenticationSession session, AuthenticationUpdateReason authenticationUpdateReason) {
        // Read before any notification, because notifyTvAccountListChanged replaces the
        // observable's last result.
        List<MergedTvAccount> oldTvAccounts = getTvAccounts();
        List<TvAccount> newlyObtainedTvAccounts = session.getTvAccounts();
        List<MergedTvAccount> newlyObtainedMergedTvAccounts = mergedTvAccountsFactory.createMergedTvAccounts(newlyObtainedTvAccounts);

        // The list goes out first, so observers of the active account and of the success state
        // already find the new list.
        notifyTvAccountListChanged(oldTvAccounts, newlyObtainedMergedTvAccounts, authenticationUpdateReason);

        MergedTvAccount previousTvAccount = getActiveTvAccount();
        // An empty list gives a null account. It is still published, because
        // notifyTvAccountChanged only skips when both accounts are non-null.
        MergedTvAccount newTvAccount = getActiveTvAccountFromSession(newlyObtainedMergedTvAccounts, authenticationUpdateReason);
        notifyTvAccountChanged(previousTvAccount, newTvAccount, authenticationUpdateReason);
        // Success is announced last, after the active account is settled.
        notifyAuthenticationSuccess(session, authenticationUpdateReason);
    }

    private void notifyInitialStateToHeaderProvider(AuthenticationState authenticationState, ActiveTvAccountInfo activeTvAccountInfo) {
        notifyAuthenticationStateToHeaderProvider(authenticationState);
        notifyActiveTvAccountInfoToHeaderProvider(activeTvAccountInfo);
    }

    private void notifyActiveTvAccountInfoToHeaderProvider(ActiveTvAccountInfo activeTvAccountInfo) {
        // Only the authenticated variant receives account info. Any other provider type is left
        // untouched.
        if (authenticationHeaderProvider != null && authenticationHeaderProvider instanceof AuthenticatedHttpHeaderProvider) {
            ((AuthenticatedHttpHeaderProvider)authenticationHeaderProvider).setActiveTvAccountInfo(activeTvAccountInfo);
        }
    }

    private void notifyAuthenticationStateToHeaderProvider(AuthenticationState authenticationState) {
        if (authenticationHeaderProvider != null && authenticationHeaderProvider instanceof AuthenticatedHttpHeaderProvider) {
            ((AuthenticatedHttpHeaderProvider)authenticationHeaderProvider).setAuthenticationState(authenticationState);
        }
    }

    protected void notifyAuthenticationSuccess(AuthenticationSession currentSession, AuthenticationUpdateReason authenticationUpdateReason) {
        logDebug("Notifying authentication success with the following reason: " + authenticationUpdateReason);
        AuthenticationState newState = new AuthenticationStateImpl(currentSession, authenticationUpdateReason);
        // The header provider gets the new state before observers of authenticationStateObservable
        // do.
        notifyAuthenticationStateToHeaderProvider(newState);
        authenticationStateObservable.notifyEvent(newState);
    }

    protected void notifyAuthenticationFailure(AuthenticationErrorCode authenticationErrorCode) {
        logDebug("Notifying authentication failure with the following error: " + authenticationErrorCode);
        AuthenticationState newState = new AuthenticationStateImpl(authenticationErrorCode);
        notifyAuthenticationStateToHeaderProvider(newState);
        authenticationStateObservable.notifyEvent(newState);
    }

    protected void notifyTvAccountListChanged(List<MergedTvAccount> previousTvAccounts, List<MergedTvAccount> newlyObtainedTvAccounts,
                                              AuthenticationUpdateReason authenticationUpdateReason) {
        // Publishes only when the lists differ. A null list replaced by a real one is published,
        // while equal lists or two nulls are not. For two nulls, the reference check stops it,
        // because equals is never reached when previousTvAccounts is null.
        if ((previousTvAccounts == null || !previousTvAccounts.equals(newlyObtainedTvAccounts)) && previousTvAccounts != newlyObtainedTvAccounts) {
            logDebug("Notifying tv account list changed with the following reason: " + authenticationUpdateReason);
            TvAccountListInfo newTvAccountList = new TvAccountListInfoImpl(newlyObtainedTvAccounts, authenticationUpdateReason);
            tvAccountListInfoObservable.notifyEvent(newTvAccountList);
        }
    }

    protected void notifyTvAccountChanged(MergedTvAccount previousTvAccount, MergedTvAccount newlyObtainedTvAccount,
                                          AuthenticationUpdateReason authenticationUpdateReason) {
        // A matching master means no event, even if other parts of the merged account changed. A
        // null on either side always produces an event, including null replaced by null.
        if (previousTvAccount != null && newlyObtainedTvAccount != null &&
                newlyObtainedTvAccount.getMasterTvAccount().equals(previousTvAccount.getMasterTvAccount())) {
            logDebug("NOT notifying tv account changed, it is the same account, with the following reason: " + authenticationUpdateReason);
        } else {
            logDebug("Notifying tv account changed with the following reason: " + authenticationUpdateReason);
            ActiveTvAccountInfo newActiveTvAccountInfo = new ActiveTvAccountInfoImpl(previousTvAccount, newlyObtainedTvAccount, authenticationUpdateReason);
            notifyActiveTvAccountInfoToHeaderProvider(newActiveTvAccountInfo);
            activeMergedTvAccountInfoObservable.notifyEvent(newActiveTvAccountInfo);
        }
    }

    /**
     * Returns the first account in list order whose master supports the method, or null, so list
     * order decides between several candidates.
     */
    private MergedTvAccount getTvAccountForAuthenticationMethod(AuthenticationMethod authenticationMethod, List<MergedTvAccount> mergedTvAccounts) {
        MergedTvAccount selectedMergedTvAccount = null;
        for (MergedTvAccount tvAccount : mergedTvAccounts) {
            if (tvAccount.getMasterTvAccount().getAuthenticationMethods().contains(authenticationMethod)) {
                selectedMergedTvAccount = tvAccount;
                break;
            }
        }
        return selectedMergedTvAccount;
    }

    private MergedTvAccount getActiveTvAccountFromSession(List<MergedTvAccount> mergedTvAccounts, AuthenticationUpdateReason authenticationUpdateReason) {
        MergedTvAccount mergedTvAccount = null;
        // An empty list returns null and leaves both ids untouched.
        if (!mergedTvAccounts.isEmpty()) {
            mergedTvAccount = getPreviouslySelectedTvAccount(mergedTvAccounts, authenticationUpdateReason);
            if (mergedTvAccount == null) {
                // Saves an unmatched current id as the last valid one before clearing it. Example:
                // current B, last valid X, list [A, C]. Nothing matches, so last valid becomes B,
                // current becomes null, and the fallback chooses.
                if (currentlySelectedTvAccountId != null) lastValidSelectedTvAccountId = currentlySelectedTvAccountId;
                currentlySelectedTvAccountId = null;
                mergedTvAccount = selectAFallbackTvAccountBasedOnUpdateReason(mergedTvAccounts, authenticationUpdateReason);
            }
        }
        return mergedTvAccount;
    }

    private MergedTvAccount getPreviouslySelectedTvAccount(List<MergedTvAccount> mergedTvAccounts, AuthenticationUpdateReason authenticationUpdateReason) {
        MergedTvAccount tvAccount = null;
        if (authenticationUpdateReason == AuthenticationUpdateReason.SSO_TOKEN_PROVIDED) {
            currentlySelectedTvAccountId = null;
        } else if (SCRATCHStringUtils.isNotEmpty(currentlySelectedTvAccountId) || SCRATCHStringUtils.isNotEmpty(lastValidSelectedTvAccountId)) {
            // Example: current id B, last valid id A, list [A, C]. A matches only the last valid
            // id and is kept, C matches nothing, so A is returned while the current id stays B.
            for (MergedTvAccount mergedTvAccount: mergedTvAccounts) {
                // The current id wins wherever it is in the list. The last valid id is used only
                // when the current id matches no account.
                if (mergedTvAccount.getMasterTvAccount().getTvAccountId().equals(currentlySelectedTvAccountId)) {
                    tvAccount = mergedTvAccount;
                    break;
                }
                if (tvAccount == null && mergedTvAccount.getMasterTvAccount().getTvAccountId().equals(lastValidSelectedTvAccountId)) {
                    tvAccount = mergedTvAccount;
                }
            }
        }
        return tvAccount;
    }

    private MergedTvAccount selectAFallbackTvAccountBasedOnUpdateReason(List<MergedTvAccount> mergedTvAccounts, AuthenticationUpdateReason authenticationUpdateReason) {
        MergedTvAccount mergedTvAccount = null;
        // Only first-time auto login and an SSO token use the credential and network rules. Any
        // other reason goes straight to the guest account.
        if (authenticationUpdateReason == AuthenticationUpdateReason.FIRST_TIME_AUTO_LOGIN || authenticationUpdateReason == AuthenticationUpdateReason.SSO_TOKEN_PROVIDED) {
            mergedTvAccount = selectTVAccountObtainedByProvidedCredentials(mergedTvAccounts);
            mergedTvAccount = selectNetworkAccountIfAutoSelectIsEnabled(mergedTvAccounts, mergedTvAccount);
            // Only this path stores an automatically picked id. The guest fallback below leaves
            // the current id null.
            setActiveTvAccountAfterAFirstTimeAutoLoginIfPossible(mergedTvAccount);
        }

        if (mergedTvAccount == null) {
            mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.GUEST_ACCESS, mergedTvAccounts);
            // When nothing else matched, the list is expected to hold a guest-access account.
            // Without one, this check fails.
            Validate.notNull(mergedTvAccount, "Couldn't get any active account, shouldn't happen.");
        }
        return mergedTvAccount;
    }

    private MergedTvAccount selectTVAccountObtainedByProvidedCredentials(List<MergedTvAccount> mergedTvAccounts) {
        // Priority is SSO, then BELL_USER_PROFILE, then PAIR. Each method is searched across the
        // whole list before the next one is tried.
        MergedTvAccount mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.SSO, mergedTvAccounts);

        if (mergedTvAccount == null) {
            mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.BELL_USER_PROFILE, mergedTvAccounts);
        }

        if (mergedTvAccount == null) {
            mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.PAIR, mergedTvAccounts);
        }
        return mergedTvAccount;
    }

    private MergedTvAccount selectNetworkAccountIfAutoSelectIsEnabled(List<MergedTvAccount> mergedTvAccounts, MergedTvAccount mergedTvAccount) {
        // Network methods only fill in when no credential account was found, WIFI before MOBILE,
        // and only while the auto-select feature is enabled.
        if (isAutoTvAccountSelectionEnabled()) {
            if (mergedTvAccount == null) {
                mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.WIFI, mergedTvAccounts);
            }

            if (mergedTvAccount == null) {
                mergedTvAccount = getTvAccountForAuthenticationMethod(AuthenticationMethod.MOBILE, mergedTvAccounts);
            }
        }
        return mergedTvAccount;
    }

    private void setActiveTvAccountAfterAFirstTimeAutoLoginIfPossible(MergedTvAccount mergedTvAccount) {
        if (mergedTvAccount != null) {
            // Only the current id is set and stored. lastValidSelectedTvAccountId keeps its old
            // value.
            currentlySelectedTvAccountId = mergedTvAccount.getMasterTvAccount().getTvAccountId();
            if (applicationPreferences != null) {
                applicationPreferences.putString(FonseApplicationPreferenceKeys.ACTIVE_TV_ACCOUNT_ID, currentlySelectedTvAccountId);
            }
        }
    }

    private boolean isAutoTvAccountSelectionEnabled() {
        return platform.isFeatureEnabled(Feature.APP_STARTUP_AUTO_TV_ACCOUNT_SELECT);
    }

    protected void logDebug(String message) {
        LoggerFactory.UNNAMED_LOGGER.d(message);
    }
}
