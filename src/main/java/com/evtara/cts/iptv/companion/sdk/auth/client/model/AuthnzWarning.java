package com.evtara.cts.iptv.companion.sdk.auth.client.model;

/**
 * The session reports these through AuthNzSession.getWarnings. Renaming a constant changes name()
 * and valueOf matching, and reordering changes ordinal().
 */
public enum AuthnzWarning {
    ALL_ACCOUNTS_DISABLED,
    NO_FIBE_ACCOUNTS,

    //profile service related warnings
    PROFILE_MISSING_SERVICE_ADDRESS,
    PROFILE_INVALID_ACCOUNT,
    PROFILE_BACKEND_INTERACTION_ERROR,
    PROFILE_TV_ACCOUNT_DISABLED,

    //mds auth service related warnings
    MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR,
    MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR,

    //tv authz service
    TV_AUTHZ_INVALID_ACCOUNT,
    TV_AUTHZ_MISSING_CHANNELS,
    TV_AUTHZ_MISSING_CHANNEL_MAP,
    TV_AUTHZ_MISSING_PROVIDERS,
    TV_AUTHZ_BACKEND_INTERACTION_ERROR,

    //bup auth service related warnings
    BUP_ACCOUNT_DISABLED,
    BUP_BACKEND_INTERACTION_ERROR,
    BUP_ACCOUNT_LOCKED,
    BUP_WRONG_USERNAME_PASSWORD,
    BUP_NO_LINKED_TV_ACCOUNT,
    BUP_MISSING_PASSWORD,
    BUP_ENCRYPTION_ERROR,

    //pairing auth service related warnings
    PAIRING_ENCRYPTION_ERROR,

    /**
     * These are mobile auth related warnings.
     */
    MOBILE_NO_BAN_FOR_SUB_ID,
    MOBILE_BACKEND_INTERACTION_ERROR,
    MOBILE_NO_TV_ACCOUNT_FOR_BAN,

    //wifi auth service related warnings
    WIFI_NO_B1_FOR_IP,
    WIFI_BACKEND_INTERACTION_ERROR,
    WIFI_NO_TV_ACCOUNT_FOR_B1
}
