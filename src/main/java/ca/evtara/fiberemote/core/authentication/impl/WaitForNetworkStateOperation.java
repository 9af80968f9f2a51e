package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Arrays;
import java.util.HashSet;

/**
 * This operation is responsible for waiting that the NetworkStateService gives a connected NetworkState of one of the accepted NetworkTypes.
 *
 * @see NetworkStateService
 * @see NetworkType
 */
public class WaitForNetworkStateOperation extends SCRATCHShallowOperation<NetworkState> {

    private final NetworkStateService networkStateService;
    private final HashSet<NetworkType> acceptedNetworkStates;

    public WaitForNetworkStateOperation(NetworkStateService networkStateService, NetworkType... acceptedNetworkTypes) {
        Validate.notNull(networkStateService);
        Validate.notNull(acceptedNetworkTypes);
        // At least one accepted type is required. Duplicate types collapse in the set.
        Validate.isTrue(acceptedNetworkTypes.length > 0);

        this.networkStateService = networkStateService;
        this.acceptedNetworkStates = new HashSet<NetworkType>(Arrays.asList(acceptedNetworkTypes));
    }

    @Override
    public void start() {
        // Only changes notified after start are seen; the current state is never checked. Because
        // the service notifies only when the state changes, an operation started while the state
        // is already accepted waits for the next change.
        super.start();
        // register a cancelable so that we don't have to keep the token and unsubscribe it if the operation has been cancelled
        this.registerCancelable(this.networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData) {
                NetworkState newNetworkState = eventData.getNewNetworkState();
                // Both conditions are needed: a disconnected state of an accepted type does not
                // complete the operation.
                if (newNetworkState.isConnected() && acceptedNetworkStates.contains(eventData.getNewNetworkState().getNetworkType())) {
                    // Unsubscribe before dispatching so that a later change cannot dispatch a
                    // second result.
                    subscriptionToken.unsubscribe();
                    dispatchResult(new SCRATCHOperationResultResponse<NetworkState>(newNetworkState));
                }
            }
        }));
    }

}
