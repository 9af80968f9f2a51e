/*
 * Mutable value object for session create or update parameters, holding seventeen fields, each
 * with a plain getter and setter. The two booleans default to false and each reference field to
 * null until a setter fills it. equals, hashCode and toString each walk the fields in the same
 * declared order, so a field added to one of them must be added to all three.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;

public class AuthnzCreateUpdateSessionParametersImpl implements AuthnzCreateUpdateSessionParameters {
    /**
     * Null until set; when present, only WIFI or MOBILE.
     */
    private AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork;
    /**
     * Primitive flag, so it is false rather than null when never set, and equals and hashCode
     * compare it as a plain value.
     */
    private boolean useWifiAuth;
    private String bmSubId;
    private boolean useMobileAuth;
    /**
     * imsi, mobileOperator and cellTowerOperator are independent strings; nothing here checks them
     * against useMobileAuth or accessNetwork.
     */
    private String imsi;
    private String mobileOperator;
    private String cellTowerOperator;
    /**
     * Holds whatever list reference the setter received, with no copy made here, so later changes
     * to that list show through the getter, equals and hashCode.
     */
    private List<String> pairingAuthTokens;
    private String username;
    private String password;
    private String credentialsToken;
    private String ssoToken;
    /**
     * Plain string compared with String.equals, so values that differ only in case make two
     * objects unequal.
     */
    private String guestChannelMap;
    /**
     * Nested objects are compared and hashed through their own equals and hashCode, so a change
     * inside one changes this object's equality and hash too.
     */
    private AuthnzLocation location;
    private AuthnzDevice device;
    private AuthnzClientInfo client;
    /**
     * Null until set; otherwise one of the Organization constants.
     */
    private AuthnzCreateUpdateSessionParameters.Organization organization;

    @Override
    public AuthnzCreateUpdateSessionParameters.AccessNetwork getAccessNetwork() {
        return accessNetwork;
    }

    /**
     * Accepts null, which clears the access network; equals and hashCode then treat it like any
     * other null field.
     */
    public void setAccessNetwork(AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork) {
        this.accessNetwork = accessNetwork;
    }

    @Override
    public boolean getUseWifiAuth() {
        return useWifiAuth;
    }

    /**
     * No check ties this flag to useMobileAuth or accessNetwork, so both flags can be true at
     * once.
     */
    public void setUseWifiAuth(boolean useWifiAuth) {
        this.useWifiAuth = useWifiAuth;
    }

    @Override
    public String getBmSubId() {
        return bmSubId;
    }

    public void setBmSubId(String bmSubId) {
        this.bmSubId = bmSubId;
    }

    @Override
    public boolean getUseMobileAuth() {
        return useMobileAuth;
    }

    public void setUseMobileAuth(boolean useMobileAuth) {
        this.useMobileAuth = useMobileAuth;
    }

    @Override
    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @Override
    public String getMobileOperator() {
        return mobileOperator;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    @Override
    public String getCellTowerOperator() {
        return cellTowerOperator;
    }

    public void setCellTowerOperator(String cellTowerOperator) {
        this.cellTowerOperator = cellTowerOperator;
    }

    @Override
    public List<String> getPairingAuthTokens() {
        return pairingAuthTokens;
    }

    /**
     * Stores the argument as given; passing null leaves the field null, which equals then matches
     * only with another null list.
     */
    public void setPairingAuthTokens(List<String> pairingAuthTokens) {
        this.pairingAuthTokens = pairingAuthTokens;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getCredentialsToken() {
        return credentialsToken;
    }

    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
    }

    @Override
    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    @Override
    public String getGuestChannelMap() {
        return guestChannelMap;
    }

    public void setGuestChannelMap(String guestChannelMap) {
        this.guestChannelMap = guestChannelMap;
    }

    @Override
    public AuthnzLocation getLocation() {
        return location;
    }

    public void setLocation(AuthnzLocation location) {
        this.location = location;
    }

    @Override
    public AuthnzDevice getDevice() {
        return device;
    }

    public void setDevice(AuthnzDevice device) {
        this.device = device;
    }

    @Override
    public AuthnzClientInfo getClient() {
        return client;
    }

    public void setClient(AuthnzClientInfo client) {
        this.client = client;
    }

    @Override
    public AuthnzCreateUpdateSessionParameters.Organization getOrganization() {
        return organization;
    }

    public void setOrganization(AuthnzCreateUpdateSessionParameters.Organization organization) {
        this.organization = organization;
    }

    /**
     * The same reference is equal and null or a different runtime class is not. Otherwise the
     * seventeen fields are compared in declaration order, stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            // Using getClass rather than instanceof keeps equality symmetric, because an instance
            // of a subclass never equals an instance of this class.
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                AuthnzCreateUpdateSessionParameters that = (AuthnzCreateUpdateSessionParameters) obj;
                // Booleans are compared with ==. Each reference field matches when both sides are
                // null or when this side's equals accepts the other. So the enum fields compare by
                // identity, and pairingAuthTokens compares element by element in order under
                // List.equals.
                result = (this.getAccessNetwork() != null ? this.getAccessNetwork().equals(that.getAccessNetwork())
                                                          : that.getAccessNetwork()
                                                          == null) && (this.getUseWifiAuth() == that.getUseWifiAuth())
                         && (this.getBmSubId() != null ? this.getBmSubId().equals(that.getBmSubId())
                                                       : that.getBmSubId() == null)
                         && (this.getUseMobileAuth() == that.getUseMobileAuth()) && (this.getImsi() != null ? this
                                .getImsi()
                                .equals(that.getImsi()) : that.getImsi() == null) && (this.getMobileOperator() != null
                                                                                      ? this.getMobileOperator()
                                                                                              .equals(that.getMobileOperator())
                                                                                      : that.getMobileOperator() == null)
                         && (this.getCellTowerOperator() != null ? this.getCellTowerOperator()
                                                                       .equals(that.getCellTowerOperator())
                                                                 : that.getCellTowerOperator() == null) && (this
                        .getPairingAuthTokens() != null ? this.getPairingAuthTokens()
                                                              .equals(that.getPairingAuthTokens()) : that.getPairingAuthTokens() == null)
                         && (this.getUsername() != null ? this.getUsername().equals(that.getUsername()) : that.getUsername() == null)
                         && (this.getPassword() != null ? this.getPassword().equals(that.getPassword()) : that.getPassword() == null)
                         && (this.getCredentialsToken() != null ? this.getCredentialsToken()
                                                                      .equals(that.getCredentialsToken())
                                                                : that.getCredentialsToken() == null) && (this
                        .getSsoToken() != null ? this.getSsoToken().equals(that.getSsoToken()) : that.getSsoToken() == null)
                         && (this.getGuestChannelMap() != null ? this.getGuestChannelMap().equals(that.getGuestChannelMap())
                                                               : that.getGuestChannelMap() == null)
                         && (this.getLocation() != null ? this.getLocation().equals(that.getLocation())
                                                        : that.getLocation() == null)
                         && (this.getDevice() != null ? this.getDevice().equals(that.getDevice())
                                                      : that.getDevice() == null)
                         && (this.getClient() != null ? this.getClient().equals(that.getClient())
                                                      : that.getClient() == null) && (this.getOrganization() != null
                                                                                      ? this.getOrganization()
                                                                                              .equals(that.getOrganization())
                                                                                      : that.getOrganization() == null);
            }
        }
        return result;
    }

    /**
     * Folds the fields in the same order as equals, each step multiplying the running value by 31
     * and adding that field's hash, with 0 for null.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, an object whose fields are all null or false hashes to 0.
        result = 31 * result + (this.getAccessNetwork() != null ? this.getAccessNetwork().hashCode() : 0);
        // A boolean adds 1 for true and 0 for false. For example, useWifiAuth true alone gives 1
        // here, which the fifteen later steps each multiply by 31, wrapping in int arithmetic.
        result = 31 * result + (this.getUseWifiAuth() ? 1 : 0);
        result = 31 * result + (this.getBmSubId() != null ? this.getBmSubId().hashCode() : 0);
        result = 31 * result + (this.getUseMobileAuth() ? 1 : 0);
        result = 31 * result + (this.getImsi() != null ? this.getImsi().hashCode() : 0);
        result = 31 * result + (this.getMobileOperator() != null ? this.getMobileOperator().hashCode() : 0);
        result = 31 * result + (this.getCellTowerOperator() != null ? this.getCellTowerOperator().hashCode() : 0);
        // Uses List.hashCode, so lists with the same elements in the same order hash alike,
        // matching the List.equals check in equals.
        result = 31 * result + (this.getPairingAuthTokens() != null ? this.getPairingAuthTokens().hashCode() : 0);
        result = 31 * result + (this.getUsername() != null ? this.getUsername().hashCode() : 0);
        result = 31 * result + (this.getPassword() != null ? this.getPassword().hashCode() : 0);
        result = 31 * result + (this.getCredentialsToken() != null ? this.getCredentialsToken().hashCode() : 0);
        result = 31 * result + (this.getSsoToken() != null ? this.getSsoToken().hashCode() : 0);
        result = 31 * result + (this.getGuestChannelMap() != null ? this.getGuestChannelMap().hashCode() : 0);
        // The nested objects' hashCode must stay consistent with their equals for this object's
        // hash to agree with its equals.
        result = 31 * result + (this.getLocation() != null ? this.getLocation().hashCode() : 0);
        result = 31 * result + (this.getDevice() != null ? this.getDevice().hashCode() : 0);
        result = 31 * result + (this.getClient() != null ? this.getClient().hashCode() : 0);
        result = 31 * result + (this.getOrganization() != null ? this.getOrganization().hashCode() : 0);
        return result;
    }

    /**
     * Prints every field, with nested objects rendered by their own toString and null fields
     * printed as "null".
     */
    @Override
    public String toString() {
        return "AuthnzCreateUpdateSessionParameters{" +
               "accessNetwork=" + accessNetwork +
               ", useWifiAuth=" + useWifiAuth +
               ", bmSubId=" + bmSubId +
               ", useMobileAuth=" + useMobileAuth +
               ", imsi=" + imsi +
               ", mobileOperator=" + mobileOperator +
               ", cellTowerOperator=" + cellTowerOperator +
               ", pairingAuthTokens=" + pairingAuthTokens +
               ", username=" + username +
               ", password=" + password +
               ", credentialsToken=" + credentialsToken +
               ", ssoToken=" + ssoToken +
               ", guestChannelMap=" + guestChannelMap +
               ", location=" + location +
               ", device=" + device +
               ", client=" + client +
               ", organization=" + organization +
               '}';
    }
}
