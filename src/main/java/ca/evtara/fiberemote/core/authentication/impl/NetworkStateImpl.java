/*
 * Immutable value for the current network: its type, whether it is connected, the network name and
 * the operator name. NetworkStateServiceImpl builds a new one on each change. It then uses equals
 * against the previous state to decide whether to notify, so every field here affects whether a
 * change is reported.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkType;

public class NetworkStateImpl implements NetworkState {
    private final NetworkType network;
    private final boolean isConnected;
    private final String networkName;
    private final String networkOperatorName;

    public NetworkStateImpl(NetworkType network, boolean connected, String networkName, String networkOperatorName) {
        this.network = network;
        isConnected = connected;
        // A null name is stored as an empty string. That lets equals and hashCode call methods on
        // it without a null check, and a null name ends up equal to an empty one.
        this.networkName = networkName == null ? "" : networkName;
        // Unlike the network name, the operator name may stay null, so equals and hashCode check
        // it for null separately.
        this.networkOperatorName = networkOperatorName;
    }

    @Override
    public NetworkType getNetworkType() {
        return this.network;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public String getNetworkOperatorName() {
        return this.networkOperatorName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass, so only exact NetworkStateImpl instances can be equal, not
        // subclasses.
        if (o == null || getClass() != o.getClass()) return false;

        NetworkStateImpl that = (NetworkStateImpl) o;

        if (isConnected != that.isConnected) return false;
        if (network != that.network) return false;
        if (!networkName.equals(that.networkName)) return false;
        return !(networkOperatorName != null ? !networkOperatorName.equals(that.networkOperatorName) : that.networkOperatorName != null);

    }

    @Override
    public int hashCode() {
        int result = network != null ? network.hashCode() : 0;
        result = 31 * result + (isConnected ? 1 : 0);
        result = 31 * result + networkName.hashCode();
        result = 31 * result + (networkOperatorName != null ? networkOperatorName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkStateImpl{" +
                "network=" + network +
                ", isConnected=" + isConnected +
                ", networkName='" + networkName + '\'' +
                ", networkOperatorName='" + networkOperatorName + '\'' +
                '}';
    }
}
