/*
 * Gives error handling strategies a listener registry. The strategy is itself a RetryListener, so
 * the outcomes it creates can report retries back to it. It then forwards each report to every
 * listener registered through registerRetryListener, using the dispatch queue given at
 * registration. unregisterRetryListener is offered on this class but not on the interface.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.DispatchQueue;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.List;

public abstract class AbstractErrorHandlingStrategy implements ErrorHandlingStrategy, ErrorHandlingStrategy.RetryListener {

    private final SCRATCHRegisteredListeners<RetryListener> registeredRetryListeners = new SCRATCHRegisteredListeners<RetryListener>();

    @Override
    public void registerRetryListener(RetryListener retryListener, DispatchQueue dispatchQueue) {
        this.registeredRetryListeners.add(retryListener, dispatchQueue);
    }

    public void unregisterRetryListener(RetryListener retryListener) {
        this.registeredRetryListeners.remove(retryListener);
    }

    @Override
    public void onRetryFromErrors(final List<Error> errors) {
        // The errors parameter is final so the anonymous callback can hand the same list to each
        // listener.
        registeredRetryListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<RetryListener>() {
            @Override
            public void executeCallbackForListener(RetryListener listener) {
                listener.onRetryFromErrors(errors);
            }
        });
    }
}
