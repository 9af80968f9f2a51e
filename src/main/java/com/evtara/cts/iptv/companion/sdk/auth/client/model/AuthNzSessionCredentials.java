/*
 * Gathers the inputs a client sends to authenticate: a BUP user and password or its encrypted
 * form, pairing tokens, a guest channel map, the access network, location and device, the mobile
 * and wifi options, and platform, version and organization strings. Instances are filled through
 * setters, copied with clone, and summarized by toString for logging.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client.model;

public class AuthNzSessionCredentials {

    private String bupUser;

    private String bupPwd;
    private String bupEncrypted;

    private String guestChannelMap;
    /**
     * May be null; both clone and toString check for null before touching the array.
     */
    private String[] pairingAuthTokens;

    private AccessNetwork accessNetwork;

    private AuthnzLocation location;
    private AuthnzDevice device;

    //mobile auth
    private boolean useMobileAuth;
    private String imsi;
    private String mobileOperator;

    //wifi auth
    private boolean useWifiAuth;

    private String platform;

    private String clientVersion;

    private String organization;

    /**
     * Builds the copy with the no-arg constructor rather than super.clone, so no Cloneable check
     * or CloneNotSupportedException is involved. Every field is copied, but reference fields such
     * as location, device and accessNetwork are shared with the original; only the token array
     * gets its own copy.
     */
    @Override
    public AuthNzSessionCredentials clone() {
        AuthNzSessionCredentials clone = new AuthNzSessionCredentials();
        clone.bupUser = bupUser;
        clone.bupPwd = bupPwd;
        clone.guestChannelMap = guestChannelMap;
        clone.accessNetwork = accessNetwork;
        clone.useMobileAuth = useMobileAuth;
        clone.useWifiAuth = useWifiAuth;
        clone.imsi = imsi;
        clone.mobileOperator = mobileOperator;
        clone.bupEncrypted = bupEncrypted;
        clone.location = location;
        clone.clientVersion = clientVersion;
        clone.setPlatform(platform);
        clone.setOrganization(organization);

        // Cloning the array means replacing a token in one copy leaves the other unchanged; the
        // token strings themselves are shared, and a null array stays null in the copy.
        if (pairingAuthTokens != null) {
            clone.pairingAuthTokens = pairingAuthTokens.clone();
        }

        clone.device = device;
        return clone;
    }

    public String[] getPairingAuthTokens() {
        return pairingAuthTokens;
    }

    /**
     * Stores the caller's array as is, so later changes to that array show up here.
     */
    public void setPairingAuthTokens(String[] pairingAuthTokens) {
        this.pairingAuthTokens = pairingAuthTokens;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBupUser() {
        return bupUser;
    }

    public void setBupUser(String bupUser) {
        this.bupUser = bupUser;
    }

    public void setBupPwd(String bupPwd) {
        this.bupPwd = bupPwd;
    }

    /**
     * Omits the password, the encrypted value and the token values, logging only how many tokens
     * there are; for example two tokens print as pairings[2]. Null fields print as null.
     */
    @Override
    public String toString() {
        int pairingTokensCount = 0;
        if (pairingAuthTokens != null) {
            pairingTokensCount = pairingAuthTokens.length;
        }
        return accessNetwork + ", " +
                useMobileAuth + "," +
                imsi + "," +
                useWifiAuth + ", " +
                bupUser + ", pairings[" + pairingTokensCount + "]," +
                guestChannelMap + ", " + location;
    }

    public AccessNetwork getAccessNetwork() {
        return accessNetwork;
    }

    public void setAccessNetwork(AccessNetwork accessNetwork) {
        this.accessNetwork = accessNetwork;
    }

    public boolean isUseMobileAuth() {
        return useMobileAuth;
    }

    public void setUseMobileAuth(boolean useMobileAuth) {
        this.useMobileAuth = useMobileAuth;
    }

    public boolean isUseWifiAuth() {
        return useWifiAuth;
    }

    public void setUseWifiAuth(boolean useWifiAuth) {
        this.useWifiAuth = useWifiAuth;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMobileOperator() {
        return mobileOperator;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    public String getBupEncrypted() {
        return bupEncrypted;
    }

    public void setBupEncrypted(String bupEncrypted) {
        this.bupEncrypted = bupEncrypted;
    }

    public AuthnzLocation getLocation() {
        return location;
    }

    public void setLocation(AuthnzLocation location) {
        this.location = location;
    }

    public AuthnzDevice getDevice() {
        return device;
    }

    public void setDevice(AuthnzDevice device) {
        this.device = device;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
