/*
 * Relays network-state and detected set-top-box changes from two services to the pairing step
 * through two observables of its own. doAttach subscribes the two private callbacks and adds both
 * subscriptions to the manager it is given, so their lifetime follows that manager. Each callback
 * republishes what it receives: the STB list as is, and the network state unwrapped from its
 * change data. No events reach the outgoing observables until doAttach has run.
 */
package ca.evtara.fiberemote.core.pairing;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.stb.DetectedStb;
import ca.evtara.fiberemote.core.stb.StbService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class NetworkPairingStepController extends BaseControllerImpl
{
    private final NetworkStateService networkStateService;
    private final StbService stbService;
    /**
     * Outgoing stream of network states. Listeners get the bare NetworkState, not the change data
     * it came in.
     */
    private final SCRATCHObservableImpl<NetworkState> connectivityInfoSCRATCHObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Outgoing stream of detected STB lists, republished unchanged from StbService.
     */
    private final SCRATCHObservableImpl<List<DetectedStb>> stbDiscoveredEvent = new SCRATCHObservableImpl<>(true);

    public NetworkPairingStepController(NetworkStateService networkStateService, StbService stbService)
    {
        this.networkStateService = networkStateService;
        this.stbService = stbService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The base class does its own attach work before the two service subscriptions are
        // registered.
        super.doAttach(subscriptionManager);

        // The callbacks are field initializers, so they are already set when the constructor
        // returns and cannot be null here.
        subscriptionManager.add(networkStateService.onNetworkStateChanged().subscribe(onNetworkStateChangedCallback));
        subscriptionManager.add(stbService.onDetectedStbsChanged().subscribe(detectedStbCallback));
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
    }

    /**
     * @return The observable event dispatcher of any change of {@link NetworkState}
     */
    public SCRATCHObservable<NetworkState> onConnectivityChanged()
    {
        return connectivityInfoSCRATCHObservable;
    }

    /**
     * @return The observable event dispatcher of the detected set-top boxes
     */
    public SCRATCHObservable<List<DetectedStb>> onStbDiscovered()
    {
        return stbDiscoveredEvent;
    }

    // ===========================================================================
    // Private
    // ===========================================================================

    private final SCRATCHObservable.Callback<List<DetectedStb>> detectedStbCallback = new SCRATCHObservable.Callback<List<DetectedStb>>()
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DetectedStb> eventData)
        {
            // Forwards the same list instance, so listeners of onStbDiscovered see exactly what
            // StbService sent.
            stbDiscoveredEvent.notifyEvent(eventData);
        }
    };

    private final SCRATCHObservable.Callback<NetworkStateChangeData> onNetworkStateChangedCallback = new SCRATCHObservable.Callback<NetworkStateChangeData>()
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData)
        {
            // Only the new state is forwarded; any other part of the change data is dropped here.
            connectivityInfoSCRATCHObservable.notifyEvent(eventData.getNewNetworkState());
        }
    };

}
