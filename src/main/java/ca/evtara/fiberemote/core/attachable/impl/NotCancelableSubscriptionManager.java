/*
 * Subscription manager view that forwards add and subscribe to a wrapped manager but refuses
 * cancel. Code given this view can register subscriptions without being able to end them, while
 * the owner cancels the wrapped manager directly.
 */
package ca.evtara.fiberemote.core.attachable.impl;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

class NotCancelableSubscriptionManager extends SCRATCHSubscriptionManager
{
    private final SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Set in finalize; once true, cancel stops throwing.
     */
    private boolean isFinalizing;

    public NotCancelableSubscriptionManager(SCRATCHSubscriptionManager subscriptionManager)
    {
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            isFinalizing = true;
        }
        finally
        {
            super.finalize();
        }
    }

    @Override
    public <T extends SCRATCHCancelable> T add(T cancelable)
    {
        return subscriptionManager.add(cancelable);
    }

    @Override
    public <T> void subscribe(SCRATCHObservable<T> observable, SCRATCHObservable.Callback<T> callback)
    {
        subscriptionManager.subscribe(observable, callback);
    }

    /**
     * Not cancelable, except while finalizing
     */
    @Override
    public void cancel()
    {
        if (!isFinalizing)
        {
            // Cancelling is the owner's job, done through the wrapped manager; super.cancel() acts
            // on this wrapper's inherited state, not on the wrapped manager.
            throw new UnsupportedOperationException();
        }
        super.cancel();
    }
}
