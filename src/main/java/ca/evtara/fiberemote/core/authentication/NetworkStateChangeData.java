/*
 * Immutable before-and-after pair of network states, the payload
 * NetworkStateService.onNetworkStateChanged emits. The constructor checks neither argument, so
 * either may be null.
 */
package ca.evtara.fiberemote.core.authentication;

public class NetworkStateChangeData {
    private final NetworkState previousNetworkState;
    private final NetworkState newNetworkState;

    public NetworkStateChangeData(NetworkState previousNetworkState, NetworkState newNetworkState) {
        this.previousNetworkState = previousNetworkState;
        this.newNetworkState = newNetworkState;
    }

    public NetworkState getPreviousNetworkState() {
        return previousNetworkState;
    }

    public NetworkState getNewNetworkState() {
        return newNetworkState;
    }

    @Override
    public String toString() {
        // Builds its text from each state's own toString, so a null state prints as "null".
        return "NetworkStateChangeData{" +
                "previousNetworkState=" + previousNetworkState +
                ", newNetworkState=" + newNetworkState +
                '}';
    }
}
