/*
 * Forwards retry notifications to registered listeners. A subclass can pass the strategy itself as
 * the RetryListener of the outcomes it builds. When such an outcome calls onRetryFromErrors, the
 * error list is forwarded to every listener added through registerRetryListener, together with the
 * dispatch queue given for it. Subclasses still have to supply generateOutcome.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.List;

/**
 * Abstract ErrorHandlingStrategy implementation. Currently takes care of dispatching retry listeners.
 *
 */
public abstract class SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy, SCRATCHErrorHandlingStrategy.RetryListener {

    private SCRATCHRegisteredListeners<RetryListener> registeredRetryListeners = new SCRATCHRegisteredListeners<>();

    public void registerRetryListener(RetryListener retryListener, SCRATCHDispatchQueue dispatchQueue) {
        this.registeredRetryListeners.add(retryListener, dispatchQueue);
    }

    public void unregisterRetryListener(RetryListener retryListener) {
        this.registeredRetryListeners.remove(retryListener);
    }

    @Override
    public void onRetryFromErrors(final List<SCRATCHOperationError> errors) {
        // The errors parameter is final so that the anonymous callback can capture it, and every
        // listener receives that same list instance.
        this.registeredRetryListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<RetryListener>() {
            @Override
            public void executeCallbackForListener(RetryListener listener) {
                listener.onRetryFromErrors(errors);
            }
        });
    }
}
