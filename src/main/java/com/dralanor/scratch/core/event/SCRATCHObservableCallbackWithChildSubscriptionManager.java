/*
 * Callback that gives each event its own child subscription manager, so subscriptions made while
 * handling one event last only until the next event arrives. cancel tears down the current child
 * manager and then the subscription itself.
 */
package com.dralanor.scratch.core.event;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SCRATCHObservableCallbackWithChildSubscriptionManager<T> extends SCRATCHObservableCallback<T> {
    /**
     * Holds the manager of the most recent event, or null before the first event and after cancel.
     */
    private final AtomicReference<SCRATCHSubscriptionManager> currentSubscriptionManager = new AtomicReference<SCRATCHSubscriptionManager>();

    public SCRATCHObservableCallbackWithChildSubscriptionManager(SCRATCHSubscriptionManager masterSubscriptionManager) {
        super(masterSubscriptionManager);
    }

    @Override
    protected final void onEvent(T data) {
        SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        SCRATCHSubscriptionManager oldSubscriptionManager = this.currentSubscriptionManager.getAndSet(newSubscriptionManager);
        // The new manager is installed and the handler runs before the old one is cancelled, so
        // earlier subscriptions stay alive while replacements are set up: event B runs with m2,
        // then m1 from event A is cancelled.
        onEvent(newSubscriptionManager, data);
        if (oldSubscriptionManager != null) {
            oldSubscriptionManager.cancel();
        }
    }

    protected abstract void onEvent(SCRATCHSubscriptionManager subscriptionManager, T data);

    @Override
    public void cancel() {
        // getAndSet(null) ensures the child manager is cancelled once; the token is cancelled
        // afterwards by super.cancel.
        SCRATCHSubscriptionManager oldSubscriptionManager = this.currentSubscriptionManager.getAndSet(null);
        if (oldSubscriptionManager != null) {
            oldSubscriptionManager.cancel();
        }
        super.cancel();
    }
}
