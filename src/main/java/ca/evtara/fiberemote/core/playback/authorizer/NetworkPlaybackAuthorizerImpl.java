/*
 * Turns network state and the user's cellular streaming setting into NetworkPlaybackAuthorization
 * events published on one observable. While attached, it re-evaluates in two cases. When the
 * network moves to a different connected state, it uses that new state. When the cellular
 * streaming setting changes, it asks the service for the current state instead. Both paths share
 * evaluateNewEvent: any network type other than MOBILE is authorized, and on MOBILE the result
 * depends on whether the user has answered the cellular question and what they chose.
 */
package ca.evtara.fiberemote.core.playback.authorizer;

import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class NetworkPlaybackAuthorizerImpl extends AttachableMultipleTimes implements NetworkPlaybackAuthorizer, SCRATCHObservable.Callback<MutableBoolean> {
    private final NetworkStateService networkStateService;
    private final NetworkPlaybackSettings networkPlaybackSettings;
    private final SCRATCHObservableImpl<NetworkPlaybackAuthorization> networkPlaybackAuthorizationObservable;

    public NetworkPlaybackAuthorizerImpl(NetworkStateService networkStateService, NetworkPlaybackSettings networkPlaybackSettings) {
        this.networkStateService = networkStateService;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.networkPlaybackAuthorizationObservable = new SCRATCHObservableImpl<NetworkPlaybackAuthorization>(true);
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // The settings stay attached for as long as this authorizer does, because their
        // subscription is added to the same manager that is released on detach.
        subscriptionManager.add(networkPlaybackSettings.attach());

        subscriptionManager.add(networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData) {
                // Only a connected state that differs from the previous one triggers evaluation,
                // so disconnects and repeated notifications of the same state publish nothing.
                if ((eventData.getNewNetworkState().isConnected() && !eventData.getNewNetworkState().equals(eventData.getPreviousNetworkState()))) {
                    evaluateForNetwork(eventData.getNewNetworkState());
                }
            }
        }));

        // This class is itself the callback for setting changes.
        subscriptionManager.add(networkPlaybackSettings.onAllowStreamingOverCellularValueChange().subscribe(this));
    }

    @Override
    public SCRATCHObservable<NetworkPlaybackAuthorization> networkPlaybackAuthorization() {
        return networkPlaybackAuthorizationObservable;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, MutableBoolean eventData) {
        // The changed boolean is ignored; the decision is rebuilt from the settings and the
        // current network, since the setting alone does not decide the outcome.
        evaluateForCurrentNetwork();
    }

    private void evaluateForNetwork(NetworkState newNetworkState) {
        NetworkPlaybackAuthorization newEvent = evaluateNewEvent(newNetworkState);
        networkPlaybackAuthorizationObservable.notifyEvent(newEvent);
    }

    /**
     * Worked cases: a non-MOBILE type gives AUTHORIZED; MOBILE with the question unanswered gives
     * QUESTION whatever the stored choice is; MOBILE, answered and allowed, gives AUTHORIZED;
     * MOBILE, answered and not allowed, gives UNAUTHORIZED.
     */
    private NetworkPlaybackAuthorization evaluateNewEvent(NetworkState newNetworkState) {
        NetworkPlaybackAuthorization newEvent;
        boolean isMobileNetwork = newNetworkState.getNetworkType() == NetworkType.MOBILE;
        if (isMobileNetwork) {
            boolean isAnswered = networkPlaybackSettings.isAllowStreamingOverCellularAnswered();
            if (isAnswered) {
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
     * Used for setting changes, where no network event supplies a state, so the service's current
     * state is read instead.
     */
    private void evaluateForCurrentNetwork() {
        NetworkPlaybackAuthorization networkPlaybackAuthorization = evaluateNewEvent(networkStateService.getCurrentNetworkState());
        networkPlaybackAuthorizationObservable.notifyEvent(networkPlaybackAuthorization);
    }

}
