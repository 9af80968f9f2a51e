/*
 * Holds one snapshot of network details for an AuthnzNetworkInfoProvider: access network, network
 * identity, connection flag, IMSI and mobile operator. The constructor sets every field, and
 * afterwards only the access network can change, through its setter. Equality, hashing and the
 * string form all cover the same five fields, so two snapshots built from the same inputs compare
 * equal.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;

public class NetworkInfoImpl implements AuthnzNetworkInfoProvider.NetworkInfo {
    /**
     * Not final because setAccessNetwork replaces it. Since equals and hashCode read this field,
     * changing it on an instance already used as a HashMap key or stored in a HashSet leaves that
     * entry under its old hash.
     */
    private AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork;
    private final String networkIdentity;
    private final boolean isConnected;
    private String imsi;
    private String mobileOperator;

    public NetworkInfoImpl(AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork, String networkIdentity, boolean isConnected, String imsi, String mobileOperator) {
        this.accessNetwork = accessNetwork;
        this.networkIdentity = networkIdentity;
        this.isConnected = isConnected;
        this.imsi = imsi;
        this.mobileOperator = mobileOperator;
    }

    @Override
    public AuthnzCreateUpdateSessionParameters.AccessNetwork getAccessNetwork() {
        return accessNetwork;
    }

    @Override
    public void setAccessNetwork(AuthnzCreateUpdateSessionParameters.AccessNetwork newAccessNetwork) {
        this.accessNetwork = newAccessNetwork;
    }

    @Override
    public String getNetworkIdentity() {
        return networkIdentity;
    }

    @Override
    public String getImsi() {
        return imsi;
    }

    @Override
    public String getMobileOperator() {
        return mobileOperator;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a getClass check, so a subclass instance with the same field
        // values also compares equal.
        if (o instanceof NetworkInfoImpl) {
            final NetworkInfoImpl that = (NetworkInfoImpl) o;
            // The access network is compared by reference, while the three strings are compared by
            // value, with two nulls counting as equal.
            return this.isConnected == that.isConnected
                    && accessNetwork == that.accessNetwork
                    && (networkIdentity != null ? networkIdentity.equals(that.networkIdentity) : that.networkIdentity == null)
                    && (imsi != null ? imsi.equals(that.imsi) : that.imsi == null)
                    && (mobileOperator != null ? mobileOperator.equals(that.mobileOperator) : that.mobileOperator == null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier in field order: null values add 0 and a
        // true connection flag adds 1. With every other field null and isConnected true, the steps
        // give 0, 0, 1, 31 and then 961.
        int result = accessNetwork != null ? accessNetwork.hashCode() : 0;
        result = 31 * result + (networkIdentity != null ? networkIdentity.hashCode() : 0);
        result = 31 * result + (isConnected ? 1 : 0);
        result = 31 * result + (imsi != null ? imsi.hashCode() : 0);
        result = 31 * result + (mobileOperator != null ? mobileOperator.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkInfoImpl{" +
                "accessNetwork=" + accessNetwork +
                ", networkIdentity='" + networkIdentity + '\'' +
                ", isConnected=" + isConnected +
                ", imsi='" + imsi + '\'' +
                ", mobileOperator='" + mobileOperator + '\'' +
                '}';
    }
}
