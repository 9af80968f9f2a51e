/*
 * Adds connectivity awareness to delayed retries. Each outcome this strategy builds subscribes to
 * the connection-type observable as soon as it is constructed. A NO_INTERNET event cancels the
 * pending delay timer. The next event with any other connection type then restarts the operation
 * at once instead of waiting out the delay. Retry counting and delay selection are inherited
 * unchanged.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

/**
 * A {@link SCRATCHRetryAfterDelayErrorHandlingStrategy} that also watches connectivity.
 * Upon {@link SCRATCHConnectivityService.ConnectionType#NO_INTERNET} it pauses
 * the operation's execution delayed timer and restarts once a connection is found.
 */
public class SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy extends SCRATCHRetryAfterDelayErrorHandlingStrategy {
    /**
     * Package-private; the same observable is handed to every outcome this strategy creates.
     */
    SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;

    public SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy(int maxRetryCount, SCRATCHTimer.Factory timerFactory,
                                    SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable){
        super(maxRetryCount, timerFactory);
        this.connectionTypeObservable = connectionTypeObservable;
    }

    @Override
    protected SCRATCHErrorHandlingStrategy.Outcome createOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int currentRetryDelayInMs) {
        // Same construction as the parent, plus the connectivity observable.
        return new RetryAfterDelayWithConnectivityOutcome(restartable, errors, this, timerFactory, currentRetryDelayInMs, connectionTypeObservable);
    }

    public static class RetryAfterDelayWithConnectivityOutcome extends RetryAfterDelayOutcome {
        /**
         * Set only by a NO_INTERNET event, so a connection event restarts the operation only after
         * a loss has been seen; connection events before any loss are ignored.
         */
        private boolean didCancel = false;
        SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;

        public RetryAfterDelayWithConnectivityOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors,
                                                      RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int timeToWaitBeforeRetryInMs, SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable) {
           super(restartable, errors, retryListener, timerFactory, timeToWaitBeforeRetryInMs);
           this.connectionTypeObservable = connectionTypeObservable;
           // Subscribing in the constructor means connectivity events are handled even before
           // retry() has scheduled a timer.
           listenToConnectivityChanges();
        }

        private void listenToConnectivityChanges() {
            // The subscription is kept in subscriptionManager, so the cancel() inside restart()
            // also unsubscribes, and later connectivity events no longer reach this outcome.
            this.subscriptionManager.add(this.connectionTypeObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHConnectivityService.ConnectionType>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHConnectivityService.ConnectionType connectionType) {
                    if (connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                        pauseTimer();
                        didCancel = true;
                    } else if (didCancel) {
                        // if there is a connection and we cancelled, we can go ahead and try to re-execute the operation
                        restart();
                        didCancel = false;
                    }
                }
            }));
        }
    }
}
