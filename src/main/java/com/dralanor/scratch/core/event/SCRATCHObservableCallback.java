/*
 * Callback that, once subscribed, stores its token and registers itself with the master
 * subscription manager, then drops the manager reference. Subclasses implement onEvent(T) and
 * never see the token; cancel cancels the stored token.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;

@SuppressWarnings("EmptyMethod")
public abstract class SCRATCHObservableCallback<T> implements SCRATCHCancelable, SCRATCHObservable.CallbackWithOnSubscribeSupport<T> {
    private SCRATCHObservable.Token subscriptionToken;
    private SCRATCHSubscriptionManager masterSubscriptionManager;

    public SCRATCHObservableCallback(SCRATCHSubscriptionManager masterSubscriptionManager) {
        // The manager must be non-null, because onSubscribe registers with it.
        Validate.notNull(masterSubscriptionManager);
        this.masterSubscriptionManager = masterSubscriptionManager;
    }

    @Override
    public void onSubscribe(SCRATCHObservable.Token subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
        masterSubscriptionManager.add(this);
        // The reference is released after registration, so onSubscribe is expected only once per
        // instance; a second call would dereference null.
        masterSubscriptionManager = null;
    }

    protected abstract void onEvent(T data);

    @Override
    public final void onEvent(SCRATCHObservable.Token subscriptionToken, T data) {
        onEvent(data);
    }

    @Override
    public void cancel() {
        // Copying to a local keeps a concurrent clear of the field from causing a null
        // dereference; cancelling before subscription is a no-op.
        SCRATCHObservable.Token localCopyToken = subscriptionToken;
        if (localCopyToken != null) {
            localCopyToken.cancel();
        }
        subscriptionToken = null;
    }
}
