/*
 * setDelegate subscribes to the new observable, wraps the delegate and its token in DelegateData,
 * then swaps that into an AtomicReference and cancels the token it replaced. Passing null, as
 * cancel does, only cancels the previous token and leaves no delegate. Each delegate event is
 * re-emitted through notifyEventIfChanged.
 */
package ca.evtara.fiberemote.core.movetoscratch;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards the events of a replaceable delegate observable.
 * Setting a new delegate cancels the subscription to the previous one;
 * {@link #cancel()} detaches the current delegate.
 */
public class SCRATCHObservableDelegateProxy<T> extends SCRATCHObservableImpl<T> implements SCRATCHCancelable
{
    /**
     * Holds the delegate whose subscription is live; null before the first setDelegate and after
     * cancel.
     */
    private AtomicReference<DelegateData> currentDelegateData;

    public SCRATCHObservableDelegateProxy()
    {
        super(true);
        this.currentDelegateData = new AtomicReference<DelegateData>();
    }

    public void setDelegate(SCRATCHObservable<T> delegate)
    {
        if (delegate == null)
        {
            attachToNewDelegateData(null);
        }
        else
        {
            // The new subscription is made before the old one is cancelled, so for a short window
            // both delegates can forward events.
            SCRATCHObservable.Token subscription =delegate.subscribe(new SCRATCHObservable.Callback<T>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData) {
                    notifyEventIfChanged(eventData);
                }
            });
            attachToNewDelegateData(new DelegateData(delegate, subscription));
        }
    }

    private void attachToNewDelegateData(DelegateData newDelegateData)
    {
        // getAndSet hands each previous DelegateData to exactly one caller, so concurrent
        // setDelegate calls do not cancel the same token twice.
        DelegateData previousDelegateData = currentDelegateData.getAndSet(newDelegateData);
        if (previousDelegateData != null)
        {
            previousDelegateData.cancel();
        }
    }

    public void cancel()
    {
        setDelegate(null);
    }

    private static class DelegateData<T> implements Serializable {
        SCRATCHObservable<T> delegate;
        /**
         * Being transient, the token is skipped by Java serialization while the delegate is kept.
         */
        transient SCRATCHObservable.Token subscription;
        public DelegateData(SCRATCHObservable<T> delegate, SCRATCHObservable.Token subscription)
        {
            this.delegate = delegate;
            this.subscription = subscription;
        }

        public void cancel()
        {
            SCRATCHCancelableManager.safeCancel(subscription);
        }
    }
}
