/*
 * Delivers toasts to UI subscribers, buffering them until the first subscriber arrives on
 * onToastReady. Before that, make adds each toast to a pending list. When a subscription is
 * reported, the list is taken and set to null under the same lock, and its toasts are passed
 * through make again, which now publishes non-sticky ones on onToastReady. Sticky toasts go to the
 * stickyToast observable at once, whether buffered or not. hideStickyToast purges them from the
 * buffer and publishes null.
 */
package ca.evtara.fiberemote.core.toast.impl;

import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ToasterImpl implements Toaster, SCRATCHObservableImpl.SubscriptionListener
{
    private final SCRATCHObservableImpl<Toast> onToastReady = new SCRATCHObservableImpl<Toast>(false);
    private final SCRATCHObservableImpl<Toast> stickyToast = new SCRATCHObservableImpl<Toast>(true);
    /**
     * Null once drained, after which nothing is buffered again.
     */
    private final AtomicReference<List<Toast>> pendingToastsRef = new AtomicReference<List<Toast>>(new ArrayList<Toast>());

    public ToasterImpl()
    {
        onToastReady.setWeakSubscriptionListener(this, true);
    }

    @Override
    public SCRATCHObservable<Toast> onToastReady()
    {
        return onToastReady;
    }

    @Override
    public SCRATCHObservable<Toast> stickyToast()
    {
        return stickyToast;
    }

    @Override
    public void make(Toast toast)
    {
        boolean buffered = false;
        // This lock pairs with the drain in onSubscribed, so each toast is either in the drained
        // list or published directly, never lost.
        synchronized (this)
        {
            List<Toast> pendingToasts = pendingToastsRef.get();
            if (pendingToasts != null)
            {
                pendingToasts.add(toast);
                buffered = true;
            }
        }

        if (toast.getStyle() == Toast.Style.STICKY)
        {
            // A buffered sticky toast is passed to stickyToast again when the buffer is replayed.
            stickyToast.notifyEventIfChanged(toast);
        }
        else if (!buffered)
        {
            onToastReady.notifyEventIfChanged(toast);
        }
    }

    @Override
    public void hideStickyToast()
    {
        synchronized (this)
        {
            List<Toast> pendingToasts = pendingToastsRef.get();
            if (pendingToasts != null)
            {
                Iterator<Toast> iter = pendingToasts.iterator();
                while (iter.hasNext())
                {
                    Toast toast = iter.next();
                    if (toast.getStyle() == Toast.Style.STICKY)
                    {
                        iter.remove();
                    }
                }
            }
        }

        // Clear the current sticky toast
        stickyToast.notifyEvent(null);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        List<Toast> pendingToasts;
        synchronized (this)
        {
            pendingToasts = pendingToastsRef.getAndSet(null);
        }

        if (pendingToasts != null)
        {
            for (Toast pendingToast : pendingToasts)
            {
                make(pendingToast);
            }
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {

    }
}
