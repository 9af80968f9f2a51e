/*
 * Serializable snapshot of connectivity: connected flag, NetworkType, network name and operator
 * name.
 */
package ca.evtara.fiberemote.core.authentication;

import java.io.Serializable;

public interface NetworkState extends Serializable {
    public boolean isConnected();

    public NetworkType getNetworkType();

    public String getNetworkName();

    public String getNetworkOperatorName();
}
