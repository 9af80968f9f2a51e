/*
 * Base observable that fixes a default dispatch queue at construction and builds subscribeOnce and
 * subscribeWeak on top of the subclass's subscribe. Each of these two methods wraps the callback
 * in a proxy before subscribing. A null queue passed to the constructor is replaced by the
 * synchronous queue singleton.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.io.Serializable;

@SuppressWarnings("unused")
public abstract class SCRATCHBaseObservable<T> extends SCRATCHObservable<T> implements Serializable {
    protected final SCRATCHDispatchQueue defaultDispatchQueue;

    public SCRATCHBaseObservable(SCRATCHDispatchQueue defaultDispatchQueue) {
        if (defaultDispatchQueue == null) {
            this.defaultDispatchQueue = SCRATCHSynchronousQueue.getInstance();
        } else {
            this.defaultDispatchQueue = defaultDispatchQueue;
        }
    }

    /**
     * Delivers on the queue chosen at construction.
     */
    public Token subscribeOnce(final Callback<T> callback) {
        return subscribeOnce(callback, defaultDispatchQueue);
    }

    public Token subscribeOnce(final Callback<T> callback,
                               final SCRATCHDispatchQueue callbackDispatchQueue) {
        return subscribe(new SubscribedOnceCallbackProxy<T>(callback), callbackDispatchQueue);
    }

    /**
     * Only the proxy is held strongly by the subscription; the callback itself is weakly
     * reachable.
     */
    public Token subscribeWeak(Callback<T> callback,
                               final SCRATCHDispatchQueue callbackDispatchQueue) {
        return subscribe(new WeakCallbackProxy<T>(callback), callbackDispatchQueue);
    }
}
