/*
 * Cancelable holder whose cancel atomically clears the value and passes the previous one to
 * didCancel, which receives null on any later cancel.
 */
package com.dralanor.scratch.core.event;

import java.util.concurrent.atomic.AtomicReference;

public class SCRATCHObjectReference<T> implements SCRATCHCancelable {
    protected final AtomicReference<T> delegate;

    public SCRATCHObjectReference(T delegate) {
        this.delegate = new AtomicReference<T>(delegate);
    }

    public final void cancel() {
        T value = detach();
        didCancel(value);
    }

    protected void didCancel(T value) {
    }

    protected T detach() {
        return this.delegate.getAndSet(null);
    }
}
