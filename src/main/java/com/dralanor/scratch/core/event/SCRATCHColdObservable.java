/*
 * Observable that stays connected to its source only while it has subscribers. The first
 * subscription creates a fresh subscription manager, stores it, and hands it to the subclass's
 * connect. The last unsubscribe, or an explicit cleanupSubscriptions, takes that manager out and
 * cancels it, tearing down whatever connect registered. After deserialization the transient
 * reference is rebuilt and the cached last result is cleared.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("UnusedDeclaration")
public abstract class SCRATCHColdObservable<T> extends SCRATCHObservableImpl<T> {
    /**
     * Transient, so it is recreated in initializeTransients; it holds the manager of the live
     * connection, or null while disconnected.
     */
    private transient AtomicReference<SCRATCHSubscriptionManager> currentSubscriptionManager;

    public SCRATCHColdObservable() {
        this(null, null);
    }

    public SCRATCHColdObservable(SCRATCHDispatchQueue defaultDispatchQueue, T defaultValue) {
        super(true, defaultDispatchQueue, defaultValue);
    }

    @Override
    protected void initializeTransients() {
        super.initializeTransients();
        this.currentSubscriptionManager = new AtomicReference<SCRATCHSubscriptionManager>();
    }

    @Override
    protected void didReadObject() {
        clearLastResult();
    }

    @Override
    protected void notifySubscriptionListener(boolean isFirstSubscription) {
        super.notifySubscriptionListener(isFirstSubscription);

        if (isFirstSubscription) {
            SCRATCHSubscriptionManager newManager = new SCRATCHSubscriptionManager();
            SCRATCHSubscriptionManager oldManager = this.currentSubscriptionManager.getAndSet(newManager);
            // Asserts that any previous connection was torn down before a new first subscription
            // connects again.
            Validate.isTrue(oldManager == null);
            connect(newManager);
        }
    }

    @Override
    protected void notifySubscriptionListenerOnLastUnSubscribe() {
        super.notifySubscriptionListenerOnLastUnSubscribe();
        cleanupSubscriptions();
    }

    protected abstract void connect(SCRATCHSubscriptionManager subscriptionManager);

    @Override
    public void cleanupSubscriptions() {
        super.cleanupSubscriptions();

        // getAndSet(null) hands the old manager to just one caller, so it is cancelled once, and
        // the null lets the next first subscription pass the check in notifySubscriptionListener.
        SCRATCHSubscriptionManager oldManager = this.currentSubscriptionManager.getAndSet(null);

        if (oldManager != null) {
            oldManager.cancel();
        }
    }
}
