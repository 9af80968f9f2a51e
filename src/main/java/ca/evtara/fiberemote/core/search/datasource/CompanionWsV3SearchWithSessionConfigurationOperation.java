/*
 * Defers an operation until a session configuration is available, then hands the configuration to
 * it and starts it. start() subscribes once to the observable. When an event arrives, the
 * configuration is passed to the wrapped operation, the wrapped operation is registered with the
 * subscription manager, and only then is it started. The other Operation methods are forwarded to
 * the wrapped operation, except cancel(), which goes through the subscription manager so it covers
 * both the pending subscription and a started operation.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.operation.Operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

/**
 * An operation wrapper that waits for a session configuration to start the operation.
 *
 * @param <T> The operation result type
 * @param <C> The operation callback type
 */
public class CompanionWsV3SearchWithSessionConfigurationOperation<T, C> implements Operation<T> {

    /**
     * Holds the pending subscription and, after the event, the wrapped operation too, so one
     * cancel() tears down whichever stage has been reached.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    protected final CompanionWsV3SearchWithSessionConfigurationWrappedOperation<T, C> wrappedOperation;

    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

    public CompanionWsV3SearchWithSessionConfigurationOperation(CompanionWsV3SearchWithSessionConfigurationWrappedOperation<T, C> wrappedOperation,
                                                                SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable) {
        this.wrappedOperation = wrappedOperation;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
    }

    @Override
    public void start() {
        // Nothing runs until the observable emits. If cancel() comes first, the subscription is
        // dropped and the wrapped operation is never started.
        subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                // Must come before start(), because the wrapped operations read this configuration
                // when building their request parameters.
                wrappedOperation.setSessionConfiguration(eventData);
                // Registered before starting so that a cancel() during the run also reaches the
                // wrapped operation.
                subscriptionManager.add(wrappedOperation);
                wrappedOperation.start();
            }
        }));
    }

    @Override
    public void removeCallback() {
        wrappedOperation.removeCallback();
    }

    @Override
    public void removeCallbackAndCancel() {
        // Detaches the caller from the wrapped operation, then cancels whatever stage has been
        // reached.
        removeCallback();
        cancel();
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        wrappedOperation.setDispatchQueue(dispatchQueue);
    }

    @Override
    public void setPriority(SCRATCHQueueTask.Priority priority) {
        wrappedOperation.setPriority(priority);
    }

    @Override
    public SCRATCHObservable<T> didFinishEvent() {
        // Available before start(), so callers can subscribe to the wrapped operation's finish
        // event while it still waits for a configuration.
        return wrappedOperation.didFinishEvent();
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    /**
     * The wrapped operations implement this contract: a typed callback setter, plus a
     * session-configuration setter that this wrapper calls before start().
     */
    interface CompanionWsV3SearchWithSessionConfigurationWrappedOperation<T, C> extends Operation<T> {
        void setCallback(C callback);

        void setSessionConfiguration(SessionConfiguration sessionConfiguration);
    }
}
