/*
 * Builds a retry-after-delay error handling strategy that learns about connectivity from the app's
 * network state service and asks a pluggable predicate whether a failure is worth retrying.
 * createNew turns each network state change into a connection type and hands that stream, the
 * configured timer factory and the predicate to the private constructor. The inherited strategy
 * then calls shouldRetryForErrors, which forwards to the stored predicate. The no-argument
 * createNew passes Integer.MAX_VALUE as the retry count and refuses to retry errors whose code is
 * 0 or in 400–499.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

public class NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy extends SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy {

    public static SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy createNew(int maxRetryCount, ShouldRetryForErrorsPredicate shouldRetryForErrorsPredicate) {

        // EnvironmentFactory.currentServiceFactory is read once, at creation, so a strategy keeps
        // the observable of the service that was current when it was built.
        SCRATCHObservable<NetworkStateChangeData> networkStateServiceOnNetworkStateChanged = EnvironmentFactory.currentServiceFactory.provideNetworkStateService().onNetworkStateChanged();
        SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable = networkStateServiceOnNetworkStateChanged.map(new SCRATCHFunction<NetworkStateChangeData, SCRATCHConnectivityService.ConnectionType>() {
            @Override
            public SCRATCHConnectivityService.ConnectionType apply(NetworkStateChangeData networkStateChangeData) {
                SCRATCHConnectivityService.ConnectionType result;
                NetworkState networkState = networkStateChangeData.getNewNetworkState();
                // A disconnected state maps to NO_INTERNET whatever its network type, so only
                // connected states reach the switch.
                if (!networkState.isConnected()) {
                    result = SCRATCHConnectivityService.ConnectionType.NO_INTERNET;
                } else {
                    switch (networkState.getNetworkType()) {
                        case MOBILE:
                            result = SCRATCHConnectivityService.ConnectionType.MOBILE;
                            break;
                        case OUT_OF_HOME_WIFI:
                            result = SCRATCHConnectivityService.ConnectionType.WIFI;
                            break;
                        // UNKNOWN is reported as WIFI, like both Wi-Fi kinds, so MOBILE is the
                        // only type that yields a mobile connection.
                        case UNKNOWN:
                        case IN_HOME_WIFI:
                            result = SCRATCHConnectivityService.ConnectionType.WIFI;
                            break;
                        default:
                            // Any network type not listed above throws inside the mapping
                            // function, that is, while a network state event is being dispatched.
                            throw new RuntimeException("Unexpected enum value: " + networkState.getNetworkType());
                    }
                }
                return result;
            }
        });

        return new NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy(maxRetryCount, SCRATCHConfiguration.timerFactory(), connectionTypeObservable, shouldRetryForErrorsPredicate);
    }

    public static SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy createNew() {
        return createNew(Integer.MAX_VALUE, new ShouldRetryForErrorsPredicate() {
            @Override
            public boolean shouldRetryForErrors(List<SCRATCHOperationError> errors) {
                // Starts as retryable, and the first error with code 0 or a 4xx code ends the scan
                // and vetoes the retry, so an empty list returns true; example: codes [503, 404] →
                // 503 passes, 404 falls in 400..499, result false.
                boolean shouldNotRetry = false;
                for (SCRATCHOperationError error : errors) {
                    // don't retry errors with code 0
                    boolean errorCodeIsIOError = error.getCode() == 0;
                    // don't retry client http errors
                    int errorCode = error.getCode();
                    boolean errorCodeIsClientError = errorCode >= 400 && errorCode < 500;
                    if (errorCodeIsIOError || errorCodeIsClientError) {
                        shouldNotRetry = true;
                        break;
                    }
                }

                return !shouldNotRetry;
            }
        });
    }

    /**
     * Set once in the constructor and consulted on every retry decision made by the base strategy.
     */
    private final ShouldRetryForErrorsPredicate shouldRetryForErrorsPredicate;

    /**
     * Private, so instances are created only through createNew.
     */
    private NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy(int maxRetryCount, SCRATCHTimer.Factory timerFactory, SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypes, ShouldRetryForErrorsPredicate shouldRetryForErrorsPredicate) {
        super(maxRetryCount,timerFactory, connectionTypes);
        this.shouldRetryForErrorsPredicate = shouldRetryForErrorsPredicate;
    }

    /**
     * Hook called by the base strategy, delegated unchanged to the predicate.
     */
    @Override
    protected boolean shouldRetryForErrors(List<SCRATCHOperationError> errors) {
        return shouldRetryForErrorsPredicate.shouldRetryForErrors(errors);
    }

    /**
     * Contract for createNew callers: return true to allow a retry for the given batch of errors.
     */
    public interface ShouldRetryForErrorsPredicate {
        boolean shouldRetryForErrors(List<SCRATCHOperationError> errors);
    }
}
