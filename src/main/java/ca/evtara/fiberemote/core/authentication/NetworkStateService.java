package ca.evtara.fiberemote.core.authentication;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface NetworkStateService extends Serializable {
    NetworkState getCurrentNetworkState();

    /**
     * Emits the previous and new state on each change.
     */
    SCRATCHObservable<NetworkStateChangeData> onNetworkStateChanged();

    /**
     * Receives each network state change with the state it replaces (the form
     * NetworkStateChangeListenerAdapter implements).
     */
    interface NetworkStateChangeListener {
        void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState);
    }
}
