package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The three observables below tag each update with its AuthenticationUpdateReason, so subscribers
 * can react differently to each cause.
 */
public interface AuthenticationService extends Serializable {

    /**
     * Holder for the current state of Authentication.
     *
     * The only valid state enforced by the AuthenticationService is
     *  - success is true -> session not null && errorCode is null
     *  - success is false -> session is null && errorCode is not null
     *
     */
    interface AuthenticationState extends Serializable {

        /**
         * The user was successfully authenticated. (probably).
         */
        boolean isSuccess();

        /**
         * If the success is false then this code might indicate the reason why. A best effort is done to fill the value.
         */
        AuthenticationErrorCode getErrorCode();

        /**
         * The session after successful authentication
         */
        AuthenticationSession getSession();

        /**
         * The reason for new update
         */
        AuthenticationUpdateReason getUpdateReason();
    }

    /**
     * An empty list means a failed attempt and null means no attempt yet.
     * AuthenticationUtils.hasMobileTvAccount iterates the list directly, so it must only be given
     * info after an attempt.
     */
    interface TvAccountListInfo extends Serializable {

        /**
         * The merged TV accounts list.
         * or an empty list if the authentication failed for some reason
         * or null if no authentication attempts happened yet.
         */
        List<MergedTvAccount> getTvAccountList();

        /**
         * The reason for new update
         */
        AuthenticationUpdateReason getUpdateReason();
    }

    /**
     * Carries both the new and the previous active account, so subscribers can tell which account
     * the switch came from.
     */
    interface ActiveTvAccountInfo extends Serializable {

        /**
         * The active TvAccount,
         * or null if the authentication failed for some reason or no authentication attempts happened yet.
         */
        MergedTvAccount getActiveTvAccount();

        /**
         * The previous active TVAccount,
         * or null if the authentication failed for some reason or no authentication attempts happened yet.
         */
        MergedTvAccount getPreviousTvAccount();

        /**
         * The reason for new update
         */
        AuthenticationUpdateReason getUpdateReason();
    }

    /**
     * A {@link SCRATCHObservable} that fires new {@link AuthenticationState} elements whenever
     * the state of authentication changes.
     * <p/>
     * If the session is listed as valid, you can be certain that all the services can be used as normal.
     * <p/>
     * If the session is listed as invalid, attempts to execute services will be ignored.
     * <p/>
     * a re-try of the service will happen automatically as soon as the session becomes valid again.
     * <p/>
     * Every time the observable is subscribed to, the authentication session is notified
     * and the {@link AuthenticationUpdateReason} is passed to interested parties.
     *
     * @return notifications of changes to the underlying authentication status
     */
    SCRATCHObservable<AuthenticationState> currentAuthenticationState();

    /**
     * A {@link SCRATCHObservable} that fires new {@link ActiveTvAccountInfo} elements whenever
     * the state of authentication changes.
     * <p/>
     * Every time the observable is subscribed to, the active merged TV account is notified
     * and the {@link AuthenticationUpdateReason} is passed to interested parties.
     *
     * @return notification of change to the active merged TV account
     */
    SCRATCHObservable<ActiveTvAccountInfo> currentActiveTvAccountInfo();

    /**
     * A {@link SCRATCHObservable} that fires new {@link TvAccountListInfo} elements whenever
     * the state of authentication changes.
     * <p/>
     * Every time the observable is subscribed to, the list of merged TV accounts is notified
     * and the {@link AuthenticationUpdateReason} is passed to interested parties.
     *
     * @return notification of change to the supported list of merged TV accounts
     */
    SCRATCHObservable<TvAccountListInfo> currentTvAccountListInfo();

    /**
     * A {@link SCRATCHObservable} that fire the most recently known server time.
     *
     * @return notification of the current server time
     */
    SCRATCHObservable<SCRATCHDateProvider> serverTime();

    /**
     * Provides context information that might be useful for some services.
     * <p/>
     * This varies depending on the selected authentication method and merged tv Account being used.
     *
     * @return a Map containing the context information for the current TvAccount and Authentication Method.
     */
    Map<String, Object> getContext();

    /**
     * @return retrieves the device UDID assigned to this device.  Returns null if not available
     */
    String getCurrentDeviceUDID();

    /**
     * Provides the AuthenticationService with a HttpHeaderProvider for authentication.
     * Needs to be called before executing the SignIn service.
     *
     * @param authenticationHeaderProvider An http header provider for authentication
     */
    void setAuthenticationHeaderProvider(HttpHeaderProvider authenticationHeaderProvider);

    /**
     * Subscribers see the resulting update with reason BUP_CREDENTIALS_REMOVED. This only removes
     * the username and password, not the other session data.
     */
    void clearCredentials();

    /**
     * @return the current username.
     */
    String getUsername();

    /**
     * Subscribers see the resulting update with reason BUP_CREDENTIALS_SET.
     * FonseAuthenticationService passes the flag unchanged to its connector.
     */
    void setCredentials(String username, String password, boolean isCredentialSavedOniOS9);

    /**
     * set the active tv Account by calling the {@link #currentActiveTvAccountInfo()} for updates
     * <p/>
     * Note: this will always change the active tv account BUT if you don't have a CToken, the call will fail.
     * In other word you cannot call {@link #setMergedTvAccount(MergedTvAccount)} without a CToken
     *
     * @param mergedTvAccount mergedTvAccount
     * @see #currentActiveTvAccountInfo()
     */
    void setMergedTvAccount(MergedTvAccount mergedTvAccount);

    /**
     * In FonseAuthenticationService this does nothing when the current account list holds no guest
     * account or is null.
     */
    void switchToGuestTvAccount();

    /**
     * In FonseAuthenticationService this picks the first account listing BELL_USER_PROFILE, and
     * does nothing when there is none.
     */
    void switchToBUPTvAccount();

    /**
     * Goes further than clearCredentials: FonseAuthenticationService has the connector purge all
     * of its data, not only the username and password.
     */
    void purgeAllSessionData();

    /**
     * Can be stopped with cancelRefreshSession when the refresh is only an attempt and need not
     * end in success.
     */
    void refreshSession();

    /**
     * Cancels current processing for refreshing session.
     * Use it to stop processing when session refresh is started in a 'try' context,
     * but does not have to end with success.
     */
    void cancelRefreshSession();

    /**
     * Receives the authentication events one by one (the form AuthenticationEventListenerAdapter
     * implements).
     */
    interface AuthenticationEventListener {
        void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason authenticationUpdateReason);

        void onAuthenticationFailure(AuthenticationErrorCode code);

        void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason);

        void onTvAccountListChanged(List<TvAccount> tvAccountList, AuthenticationUpdateReason authenticationUpdateReason);
    }
}
