/*
 * Turns network changes and the cellular-streaming setting into a NetworkPlaybackAuthorization
 * published on one event. attach registers this object with both sources: the network service
 * calls onNetworkStateChange with the new state, and the setting's value-change observable calls
 * onEvent, which reads the current state from the service instead. Both paths end in
 * evaluateNewEvent and then notify listeners. attach must run before any notifications arrive, and
 * detach undoes all three registrations.
 */
package ca.evtara.fiberemote.playback.authorizer;

import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.playback.setting.NetworkPlaybackSettings;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class NetworkPlaybackAuthorizerImpl implements NetworkPlaybackAuthorizer, SCRATCHObservable.Callback<MutableBoolean> {

    private final NetworkStateService networkStateService;
    private final NetworkPlaybackSettings networkPlaybackSettings;

    /**
     * Held so detach can cancel the setting subscription; it is null before attach and after
     * detach.
     */
    private SCRATCHObservable.Token networkPlaybackSettingSubscriptionToken;

    private final ScratchEventImpl<NetworkPlaybackAuthorization> onNetworkPlaybackAuthorizationChangedEvent;

    public NetworkPlaybackAuthorizerImpl(NetworkStateService networkStateService, NetworkPlaybackSettings networkPlaybackSettings) {
        this.networkStateService = networkStateService;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.onNetworkPlaybackAuthorizationChangedEvent = new ScratchEventImpl<>(true);
    }

    public void attach(){
        this.networkPlaybackSettings.attach();
        networkStateService.subscribeForNetWorkStateChange(this);
        networkPlaybackSettingSubscriptionToken = networkPlaybackSettings.onAllowStreamingOverCellularValueChange().subscribe(this);
    }

    public void detach(){
        networkPlaybackSettings.detach();
        networkStateService.unsubscribeFromNetworkStateChange(this);
        // The null check lets detach run when no subscription is held, and clearing the field
        // keeps a second detach from unsubscribing the same token again.
        if (networkPlaybackSettingSubscriptionToken != null) {
            networkPlaybackSettingSubscriptionToken.unsubscribe();
            networkPlaybackSettingSubscriptionToken = null;
        }

    }

    @Override
    public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState) {
        evaluateForNetwork(newNetworkState);
    }

    @Override
    public ScratchEvent<NetworkPlaybackAuthorization> onNetworkPlaybackAuthorizationChanged() {
        return onNetworkPlaybackAuthorizationChangedEvent;
    }

    /**
     * Only writes the setting; listeners hear about it only while attached, when the setting's
     * change observable calls onEvent.
     */
    @Override
    public void setMobilePlaybackEnable(boolean value) {
        this.networkPlaybackSettings.setAllowStreamingOverCellular(value);
    }

    /**
     * The boolean payload is ignored; the whole decision is redone from the stored setting and the
     * service's current network state.
     */
    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, MutableBoolean eventData) {
        evaluateForCurrentNetwork();
    }

    private void evaluateForNetwork(NetworkState newNetworkState) {
        NetworkPlaybackAuthorization newEvent = evaluateNewEvent(newNetworkState);
        onNetworkPlaybackAuthorizationChangedEvent.notifyEvent(newEvent);
    }

    /**
     * Only MOBILE networks consult the setting. For example, MOBILE with the question answered and
     * streaming not allowed gives UNAUTHORIZED, MOBILE with no answer yet gives QUESTION, and
     * IN_HOME_WIFI gives AUTHORIZED whatever the setting holds.
     */
    private NetworkPlaybackAuthorization evaluateNewEvent(NetworkState newNetworkState) {
        NetworkPlaybackAuthorization newEvent;
        if (newNetworkState.getNetworkType() == NetworkType.MOBILE) {
            if (networkPlaybackSettings.isAllowStreamingOverCellularAnswered()) {
                if (networkPlaybackSettings.getAllowStreamingOverCellular()) {
                    newEvent = NetworkPlaybackAuthorization.AUTHORIZED;
                } else {
                    newEvent = NetworkPlaybackAuthorization.UNAUTHORIZED;
                }
            } else {
                newEvent = NetworkPlaybackAuthorization.QUESTION;
            }
        } else {
            newEvent = NetworkPlaybackAuthorization.AUTHORIZED;
        }
        return newEvent;
    }

    /**
     * Notifies listeners on every call, even when the result matches the last one, and also
     * returns it so a caller can act on it at once.
     */
    public NetworkPlaybackAuthorization evaluateForCurrentNetwork() {
        NetworkPlaybackAuthorization networkPlaybackAuthorization = evaluateNewEvent(networkStateService.getCurrentNetworkState());
        onNetworkPlaybackAuthorizationChangedEvent.notifyEvent(networkPlaybackAuthorization);
        return networkPlaybackAuthorization;
    }
}
