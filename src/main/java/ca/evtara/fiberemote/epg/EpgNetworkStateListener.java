/*
 * Receives the network state whenever the EPG controller reports connectivity.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.authentication.NetworkState;

public interface EpgNetworkStateListener
{

    void onConnectivityChanged(NetworkState networkState);

}
