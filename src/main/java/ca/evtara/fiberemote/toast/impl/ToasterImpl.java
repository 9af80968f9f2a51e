/*
 * Delivers toasts to subscribers of onToastReady and buffers those made before anyone subscribes.
 * The buffer stays in pendingToastsRef until the first subscription, when onSubscribed swaps it to
 * null and replays it through make. From then on make notifies directly, and unsubscribing does
 * not restart buffering.
 */
package ca.evtara.fiberemote.toast.impl;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.Toaster;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ToasterImpl implements Toaster, SCRATCHObservableImpl.SubscriptionListener
{
    private AtomicReference<List<Toast>> pendingToastsRef = new AtomicReference<>(new ArrayList<Toast>());
    private final ScratchEventImpl<Toast> onToastReady = new ScratchEventImpl<Toast>(false);

    public ToasterImpl()
    {
        onToastReady.setWeakSubscriptionListener(this, true);
    }

    @Override
    public ScratchEvent<Toast> onToastReady()
    {
        return onToastReady;
    }

    @Override
    public void make(Toast toast)
    {
        // make and onSubscribed lock the same object. A toast made during the swap is therefore
        // either added to the list before it is taken and then replayed, or it sees null and goes
        // straight out.
        synchronized(this)
        {
            List<Toast> pendingToasts = pendingToastsRef.get();
            if (pendingToasts != null)
            {
                pendingToasts.add(toast);
                return;
            }
        }

        // Notified outside the lock, so subscriber code runs without holding this object's
        // monitor.
        onToastReady.notifyEvent(toast);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        List<Toast> pendingToasts;

        synchronized(this)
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
