/*
 * Retries failed operations without limit, holding a retry while the network is down until a state
 * change reports it connected. generateOutcome always returns a RetryOnNetWorkReconnectOutcome.
 * That skips the parent's limit and error filter but still advances the parent's delay schedule.
 * On retry the outcome checks the current network state. If connected, it uses the parent's
 * delayed restart. If not, it notifies the retry listener once and subscribes to network changes,
 * and the first connected event unsubscribes and retries.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class RetryOnNetworkConnectivityRestoredErrorHandlingStrategy extends RetryAfterDelayErrorHandlingStrategy {

    private final NetworkStateService networkStateService;

    public RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(NetworkStateService networkStateService) {
        // Takes the timer factory from the platform-specific implementations singleton.
        this(PlatformSpecificImplementations.getInstance().createFibeTimerFactory(), networkStateService);
    }


    public RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(FibeTimer.Factory timerFactory, NetworkStateService networkStateService) {
        // MAX_VALUE marks the parent's count as unlimited. That count is only read by the parent's
        // generateOutcome, which this class overrides.
        super(Integer.MAX_VALUE, timerFactory);
        this.networkStateService = networkStateService;
    }

    @Override
    public ErrorHandlingStrategy.Outcome generateOutcome(Operation operation, List<Error> errors) {
        // The shared delay schedule still advances here, so long outages lead to delays that
        // settle at 60000 ms.
        return new RetryOnNetWorkReconnectOutcome(operation, errors, this, networkStateService, timerFactory, getNextRetryDelayInMs());
    }

    public static class RetryOnNetWorkReconnectOutcome extends RetryAfterDelayOutcome implements NetworkStateService.NetworkStateChangeListener, SCRATCHObservable.Callback<NetworkStateChangeData> {

        private final NetworkStateService networkStateService;
        /**
         * Becomes true the first time retry runs while disconnected and is never reset.
         */
        private boolean isSubscribedToNetworkChanged = false;
        private SCRATCHObservable.Token networkStateChangedToken;

        public RetryOnNetWorkReconnectOutcome(Operation operation, List<Error> errors, RetryListener listener, NetworkStateService networkStateService, FibeTimer.Factory timerFactory, int timeToWaitBeforeRetryInMs) {
            super(operation, errors, listener, timerFactory, timeToWaitBeforeRetryInMs);
            this.networkStateService = networkStateService;
        }

        @Override
        public void retry() {
            // The service's current state is read at each retry, not the state carried by any
            // event.
            if (networkStateService.getCurrentNetworkState().isConnected()) {
                super.retry();
            } else {
                // Only the first offline retry notifies listeners, so repeated offline retries
                // report the errors once.
                if (!isSubscribedToNetworkChanged) {
                    notifyOnErrorListeners();
                }
                // The token check keeps a second offline retry from adding a second subscription.
                if (networkStateChangedToken == null) {
                    networkStateChangedToken = networkStateService.onNetworkStateChanged().subscribe(this);
                }
                isSubscribedToNetworkChanged = true;
            }
        }

        @Override
        public void cancel() {
            // Stops any pending delay timer as well as the network subscription.
            super.cancel();
            if (networkStateChangedToken != null) {
                networkStateChangedToken.cancel();
            }
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData data) {
            // Routes the observable callback into the listener method, so both delivery paths
            // share one handler.
            onNetworkStateChange(data.getNewNetworkState(), data.getPreviousNetworkState());
        }

        @Override
        public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState) {
            // Changes to a non-connected state are ignored, and the subscription stays active.
            if (newNetworkState.isConnected()) {
                if (networkStateChangedToken != null) {
                    // The token is nulled so that retry can subscribe again if the service still
                    // reports no connection.
                    networkStateChangedToken.cancel();
                    networkStateChangedToken = null;
                }
                // When connected, this goes through the parent retry, which notifies the listener
                // again before the delay starts.
                retry();
            }
        }
    }


}
