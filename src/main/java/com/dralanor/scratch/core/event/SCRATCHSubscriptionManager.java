package com.dralanor.scratch.core.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps subscription tokens, timers, operations and other cancelables so that one cancel() ends
 * all of them. The manager stays usable after cancel(): what is added later is kept until the
 * next cancel(). Whatever is still held when the manager is garbage collected is cancelled then.
 */
public class SCRATCHSubscriptionManager implements SCRATCHCancelable {

    private final Queue<SCRATCHCancelable> cancelables = new ConcurrentLinkedQueue<SCRATCHCancelable>();

    public SCRATCHSubscriptionManager() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        try {
            cancel();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the cancelable, so a subscription can be registered where it is created. Null is
     * ignored and returned.
     */
    public <T extends SCRATCHCancelable> T add(T cancelable) {
        if (cancelable != null) {
            cancelables.add(cancelable);
        }
        return cancelable;
    }

    /**
     * Subscribes the callback and keeps the subscription token.
     */
    public <T> void subscribe(SCRATCHObservable<T> observable, SCRATCHObservable.Callback<T> callback) {
        add(observable.subscribe(callback));
    }

    /**
     * Each cancelable is removed before it is cancelled, so it is cancelled once even when cancel
     * runs on several threads. Cancelables added while this runs are cancelled too.
     */
    @Override
    public void cancel() {
        SCRATCHCancelable cancelable;
        while ((cancelable = cancelables.poll()) != null) {
            cancelable.cancel();
        }
    }
}
