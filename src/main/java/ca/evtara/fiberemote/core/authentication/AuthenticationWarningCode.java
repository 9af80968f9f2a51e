package ca.evtara.fiberemote.core.authentication;

/**
 * A session may carry several of these at once. AuthenticationUtils picks the user message by a
 * fixed priority, so a new code also needs a decision on where it ranks there.
 */
public enum AuthenticationWarningCode
{
    /**
     * The BUP reported the exception WS_EXCEPTION_SSO_ACCOUNT_DISABLED to the authentication request.
     * At least one of the accounts attempting to get tokens is disabled within the BUP.
     */
    BUP_ACCOUNT_DISABLED,
    
    
    /**
     * The BUP reported the exception WS_EXCEPTION_SSO_ACCOUNT_LOCKED to the authentication request.
     * At least one of the accounts attempting to get tokens is locked within the BUP.
     */
    BUP_ACCOUNT_LOCKED,
    
    /**
     * The BUP reported the exception WS_EXCEPTION_SSO_INVALID_USERNAME_OR_PASSWORD to the authentication request.
     * Bad credentials have been attempted.
     */
    BUP_WRONG_USERNAME_PASSWORD,
    
    /**
     * The BUP reported the exception WS_EXCEPTION_NO_LINKED_TVACCOUNT to the authentication request.
     * Account doesn't link with any TV accounts
     */
    BUP_NO_LINKED_TV_ACCOUNT,
    
    /**
     * The BUP reported the exception WS_EXCEPTION_SSO_ALL_ACCOUNTS_DISABLED to the authentication request.
     * All TV accounts linked to this Bell account where disabled.
     */
    BUP_ALL_ACCOUNTS_DISABLED,
    
    /**
     * The BUP reported the exception WS_EXCEPTION_NO_FIBE_ACCOUNTS to the authentication request.
     * Bell accounts is only TVPool and Null tv Account. There is no AMDOCS, Fibe or IPTV.
     */
    BUP_NO_FIBE_ACCOUNTS,
    
    /**
     * The BUP reported the exception WS_EXCEPTION_MISSING_PASSWORD to the authentication request.
     * Password is missing from the request.
     */
    BUP_MISSING_PASSWORD,
    
    /**
     * Authentication to SSO authentication service failed
     */
    MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR,
    
    /**
     * Authentication to app services authentication failed
     */
    MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR,
    
    /**
     * The merged TV account could not be retrieved
     * because there are no merged TV accounts that can run on the current client.
     */
    NO_SUPPORTED_TV_ACCOUNT_FOR_CLIENT,
    
    UNKNOWN_ISSUE,
    
    /**
     * This is not in AuthenticationUtils' credential warning set and has no message of its own, so
     * it falls through to the generic failure message.
     */
    UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT
}
