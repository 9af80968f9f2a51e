/*
 * Empty network-change callback, so subclasses override it only if they need it.
 */
package ca.evtara.fiberemote.core.authentication;

public abstract class NetworkStateChangeListenerAdapter implements NetworkStateService.NetworkStateChangeListener {
    @Override
    public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState) {
    }
}
