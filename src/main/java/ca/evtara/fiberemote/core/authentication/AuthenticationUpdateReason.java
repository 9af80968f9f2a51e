package ca.evtara.fiberemote.core.authentication;

/**
 * Every update from the three AuthenticationService observables carries one of these.
 * AuthenticationUtils never prompts a guest for BUP_CREDENTIALS_REMOVED, REFRESHED,
 * LOCATION_CHANGED or IGNORED. Any other reason prompts once, when it differs from the last reason
 * seen.
 */
public enum AuthenticationUpdateReason {
    /**
     * Invoked when the {@link AuthenticationService#setCredentials} method is called.
     */
    BUP_CREDENTIALS_SET,
    /**
     * Invoked when the {@link AuthenticationService#clearCredentials} method is called.
     */
    BUP_CREDENTIALS_REMOVED,
    /**
     * automatically re-authenticated, usually because of expiry of cToken or mToken
     */
    REFRESHED,
    /**
     * network changed
     */
    NETWORK_CHANGED,
    /**
     * Invoked when the {@link AuthenticationService#setMergedTvAccount} method is called.
     */
    ACTIVE_TV_ACCOUNT_MANUALLY_CHANGED,
    /**
     * A new location value has been provided to the authentication service
     */
    LOCATION_CHANGED,
    /**
     * Occurs when detecting STB connection status change
     */
    PAIRED_STB_AVAILABILITY_CHANGED,
    /**
     * Occurs when starting application and automatically is logged using last saved MergedTvAccount. This is done by calling setMergedTVAccount
     */
    FIRST_TIME_AUTO_LOGIN,
    /**
     * Occurs when SSO Token is provided and authentication via SSO failed
     */
    SSO_TOKEN_PROVIDED,
    /**
     * Occurs when authentication event is ignored, for example, when logout and pin actions happen in seconds and SDK just can't handle it
     */
    IGNORED,
    /**
     * Occurs when authentication triggered from there we does't handle, can be from third party or when we do not have information from where authentication happened
     */
    UNKNOWN
}
