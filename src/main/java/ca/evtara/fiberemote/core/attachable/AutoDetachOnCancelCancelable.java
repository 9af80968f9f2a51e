/*
 * Wraps an Attachable so that cancelling the wrapper calls detach at most once.
 */
package ca.evtara.fiberemote.core.attachable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.util.concurrent.atomic.AtomicReference;

public class AutoDetachOnCancelCancelable implements SCRATCHCancelable
{
    /**
     * Cleared on the first cancel; the non-null check at construction guarantees the first cancel
     * finds an attachable.
     */
    private AtomicReference<Attachable> atomicAttachableRef;

    public AutoDetachOnCancelCancelable(Attachable attachable)
    {
        Validate.notNull(attachable);
        this.atomicAttachableRef = new AtomicReference<Attachable>(attachable);
    }

    @Override
    public void cancel()
    {
        // getAndSet lets only the caller that sees the non-null value detach, so repeated or
        // concurrent cancels are race-free: three cancels give one detach.
        Attachable attachable = atomicAttachableRef.getAndSet(null);
        if (attachable != null)
        {
            attachable.detach();
        }
    }

    public static SCRATCHCancelable wrap(Attachable attachable)
    {
        return new AutoDetachOnCancelCancelable(attachable);
    }
}
