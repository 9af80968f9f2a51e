package ca.evtara.fiberemote.authentication;

import android.util.Log;

import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAccount;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzWarning;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static mappings from companion SDK values to core authentication types. Most unknown inputs fall
 * back to a default value instead of throwing.
 */
public class AuthenticationFactory {

    /**
     * Warnings that mean the credentials cannot be used. BUP_NO_FIBE_ACCOUNTS is not in this set,
     * so a session whose only warning is BUP_NO_FIBE_ACCOUNTS counts as warning-free.
     */
    private static final AuthenticationWarningCode[] credentialsWarningsArray = new AuthenticationWarningCode[] {
            AuthenticationWarningCode.BUP_ACCOUNT_DISABLED,
            AuthenticationWarningCode.BUP_ACCOUNT_LOCKED,
            AuthenticationWarningCode.BUP_MISSING_PASSWORD,
            AuthenticationWarningCode.BUP_NO_LINKED_TV_ACCOUNT,
            AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD,
            AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED
    };

    /**
     * Copied into a HashSet for constant-time lookups.
     */
    private static final Set<AuthenticationWarningCode> credentialsWarnings = new HashSet<AuthenticationWarningCode>(Arrays.asList(credentialsWarningsArray));

    /**
     * To know if the warnings contains at least one credential warning
     *
     * @param authenticationWarnings A list of eventual warnings related to the credentials.
     * @return True, if the list contains at least one credential warning.
     */
    public static Boolean containsAnyCredentialWarning(List<AuthenticationWarningCode> authenticationWarnings) {
        Boolean containsWarning = false;
        for (int i = 0; i < authenticationWarnings.size(); ++i) {
            AuthenticationWarningCode authenticationWarningCode = authenticationWarnings.get(i);
            if (credentialsWarnings.contains(authenticationWarningCode)) {
                containsWarning = true;
                break;
            }
        }

        return containsWarning;
    }

    /**
     *
     * Builds a core {@link AuthenticationWarningCode} instance from an AuthnzWarning from the companion SDK.
     *
     * @param authnzWarning The {@link AuthnzWarning} to use to build a core {@link AuthenticationWarningCode}.
     *
     * @return The instance of {@link AuthenticationWarningCode} that correspond to the given {@link AuthnzWarning}.
     */
    public static AuthenticationWarningCode buildFrom(AuthnzWarning authnzWarning) {
        AuthenticationWarningCode authenticationWarningCode;
        if (authnzWarning == null) {
            authenticationWarningCode = AuthenticationWarningCode.UNKNOWN_ISSUE;
        }
        else {
            switch (authnzWarning) {
                case BUP_ACCOUNT_DISABLED: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_ACCOUNT_DISABLED;
                    break;
                }
                case BUP_ACCOUNT_LOCKED: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_ACCOUNT_LOCKED;
                    break;
                }
                case BUP_MISSING_PASSWORD: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_MISSING_PASSWORD;
                    break;
                }
                case BUP_NO_LINKED_TV_ACCOUNT: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_NO_LINKED_TV_ACCOUNT;
                    break;
                }
                // These SDK names lack the BUP_ prefix but still map to BUP_ core codes.
                case ALL_ACCOUNTS_DISABLED: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED;
                    break;
                }
                case NO_FIBE_ACCOUNTS: {
                    authenticationWarningCode = AuthenticationWarningCode.BUP_NO_FIBE_ACCOUNTS;
                    break;
                }
                // A backend interaction error is reported as a wrong username or password. The
                // login dialog therefore shows the wrong-username message for it.
                case BUP_WRONG_USERNAME_PASSWORD:
                case BUP_BACKEND_INTERACTION_ERROR:
                    authenticationWarningCode = AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD;
                    break;
                default: {
                    authenticationWarningCode = AuthenticationWarningCode.UNKNOWN_ISSUE;
                    break;
                }
            }
        }
        return authenticationWarningCode;
    }

    /**
     * Builds a core {@link NetworkType} instance from a {@link String} of the companion SDK.
     *
     * @param authnzNetworkType The {@link String} to use to build a core {@link NetworkType}.
     *
     * @return The {@link NetworkType} instance that corresponds to the given {@link String}.
     */
    public static NetworkType buildNetworkTypeFrom(String authnzNetworkType) {
        NetworkType networkType;
        if (authnzNetworkType != null && authnzNetworkType.equals("WIFI_OUT_OF_HOME")) {
            networkType = NetworkType.OUT_OF_HOME_WIFI;
        }
        else if (authnzNetworkType != null && authnzNetworkType.equals("MOBILE_BELL")) {
            networkType = NetworkType.MOBILE;
        }
        else if (authnzNetworkType != null && authnzNetworkType.equals("WIFI_IN_HOME")) {
            networkType = NetworkType.IN_HOME_WIFI;
        }
        else {
            Log.e("AuthenticationFactory", "Unknown authnzNetworkType from the Companion SDK: " + authnzNetworkType);
            networkType = NetworkType.IN_HOME_WIFI;
        }
        return networkType;
    }

    /**
     * Builds a core {@link AuthenticationMethod} instance from an AuthnzAccount.AuthMethod instance of the companion SDK.
     *
     * @param authnzMethod The {@link AuthnzAccount.AuthMethod} to use to build a core {@link AuthenticationMethod} instance.
     *
     * @return The {@link AuthenticationMethod} instance that corresponds to the given {@link AuthnzAccount.AuthMethod}.
     */
    public static AuthenticationMethod buildAuthenticationMethodFrom(AuthnzAccount.AuthMethod authnzMethod) {
        AuthenticationMethod authenticationMethod;
        switch (authnzMethod) {
            case BUP:
                authenticationMethod = AuthenticationMethod.BELL_USER_PROFILE;
                break;
            case GUEST:
                authenticationMethod = AuthenticationMethod.GUEST_ACCESS;
                break;
            case PAIR:
                authenticationMethod = AuthenticationMethod.PAIR;
                break;
            case WIFI:
                authenticationMethod = AuthenticationMethod.WIFI;
                break;
            case MOBILE:
                authenticationMethod = AuthenticationMethod.MOBILE;
                break;
            default:
                Log.e("AuthenticationFactory", "Unknown AuthnzAccount.AuthMethod from the Companion SDK: " + authnzMethod);
                authenticationMethod = AuthenticationMethod.GUEST_ACCESS;
                break;
        }
        return authenticationMethod;
    }

    /**
     * Builds a core {@link AuthenticationUpdateReason} instance from an {@link AuthenticationManager.AuthenticationReason} isntance of the companion SDK.
     *
     * @param authenticationReason The {@link AuthenticationManager.AuthenticationReason} to use to build a core {@link AuthenticationUpdateReason} instance.
     *
     * @return The {@link AuthenticationUpdateReason} instance that corresponds to the given {@link AuthenticationManager.AuthenticationReason}.
     */
    public static AuthenticationUpdateReason buildAuthenticationReasonFrom(AuthenticationManager.AuthenticationReason authenticationReason, List<TvAccount> listTvAccount, boolean hasCredentials) {
        AuthenticationUpdateReason authenticationUpdateReason;
        if (authenticationReason != null) {
            switch (authenticationReason) {
                case AuthenticationReasonRevalidation:
                    authenticationUpdateReason = AuthenticationUpdateReason.REFRESHED;
                    break;
                case AuthenticationReasonCurrentState:
                case AuthenticationReasonInitialRequest:
                    // The initial or current state counts as credentials set when any account uses
                    // the Bell user profile. The login dialog acts only on credential set and
                    // credential removed updates.
                    if (isBupPresent(listTvAccount))
                        authenticationUpdateReason = AuthenticationUpdateReason.BUP_CREDENTIALS_SET;
                    else
                        authenticationUpdateReason = AuthenticationUpdateReason.REFRESHED;
                    break;
                case AuthenticationReasonBupCredentials: {
                    // hasCredentials decides between set and removed; the login dialog reacts to
                    // both.
                    if (hasCredentials)
                        authenticationUpdateReason = AuthenticationUpdateReason.BUP_CREDENTIALS_SET;
                    else
                        authenticationUpdateReason = AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED;
                    break;
                }
                case AuthenticationReasonPairedSTBAvailability: {
                    authenticationUpdateReason = AuthenticationUpdateReason.PAIRED_STB_AVAILABILITY_CHANGED;
                    break;
                }
                case AuthenticationReasonNetworkChanged: {
                    authenticationUpdateReason = AuthenticationUpdateReason.NETWORK_CHANGED;
                    break;
                }
                // These reasons map to IGNORED.
                case AuthenticationReasonDataPurged:
                case AuthenticationReasonMobileAuthSet:
                case AuthenticationReasonWifiAuthSet:
                case AuthenticationReasonLocationChanged:
                case AuthenticationReasonChannelMapSet: {
                    authenticationUpdateReason = AuthenticationUpdateReason.IGNORED;
                    break;
                }
                // This is the last case, so the missing break causes no fall-through.
                default: {
                    Log.e("AuthenticationFactory", "Unknown AuthenticationManager.AuthenticationReason from the Companion SDK: " + authenticationReason);
                    authenticationUpdateReason = AuthenticationUpdateReason.UNKNOWN;
                }
            }
        }
        else {
            authenticationUpdateReason = AuthenticationUpdateReason.UNKNOWN;
        }
        return authenticationUpdateReason;
    }

    /**
     * A null list throws NullPointerException and an empty list gives false. Returns true at the
     * first account whose methods include BELL_USER_PROFILE.
     */
    private static boolean isBupPresent(List<TvAccount> listTvAccount) {
        boolean isPresent = false;

        for (TvAccount tvAccount : listTvAccount) {
            if (tvAccount.getAuthenticationMethods().contains(AuthenticationMethod.BELL_USER_PROFILE)) {
                isPresent = true;
                break;
            }
        }

        return isPresent;
    }
}
