/*
 * Reference-counted Attachable: every attach returns its own auto-detaching cancelable, and only
 * the first attach and the matching last detach run the subclass hooks doAttach and doDetach.
 * Subclasses register work on the subscription manager passed to doAttach. That manager is a
 * wrapper forwarding to a real manager which only this class cancels, on the final detach. Each
 * hook must call its super version, which sets a flag the caller checks right after the hook
 * returns. A finalizer checks that the count returned to zero.
 */
package ca.evtara.fiberemote.core.attachable.impl;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.AutoDetachOnCancelCancelable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.atomic.AtomicInteger;

public class AttachableMultipleTimes implements Attachable
{
    /**
     * Number of outstanding attaches; attach increments it and detach decrements it.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private transient SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private transient SCRATCHSubscriptionManager notCancelableSubscriptionManager = new NotCancelableSubscriptionManager(subscriptionManager);
    /**
     * Reset to false before each hook call and set true only by the base hook bodies, so a
     * Validate failure right after a hook means super was not called.
     */
    private boolean didCallSuperDoAttachDoDetach;

    @Override
    public final SCRATCHCancelable attach()
    {
        final int currentRefCount = refCount.incrementAndGet();
        Validate.isTrue(currentRefCount <= getMaxAttachCount(), "'attach()' can only be called " + getMaxAttachCount() + " time(s) on an instance of class " + getClass().getSimpleName());

        // Example: two attaches give counts 1 and 2 but run doAttach once; cancelling both
        // cancelables gives 1 then 0, and only the second runs doDetach.
        if (currentRefCount == 1)
        {
            // 'subscriptionManager' is cancelled when an attachable with a reference count of 0 is detached, so we must create a new one
            this.subscriptionManager = new SCRATCHSubscriptionManager();
            this.notCancelableSubscriptionManager = new NotCancelableSubscriptionManager(this.subscriptionManager);
            didCallSuperDoAttachDoDetach = false;
            doAttach(notCancelableSubscriptionManager);

            Validate.isTrue(didCallSuperDoAttachDoDetach, "You must call 'super.doAttach();' in class " + getClass().getSimpleName());
        }

        // Each call wraps this object anew, so every attach has its own cancelable that detaches
        // at most once.
        return AutoDetachOnCancelCancelable.wrap(this);
    }

    @Override
    public final void detach()
    {
        final int currentRefCount = refCount.decrementAndGet();
        Validate.isTrue(currentRefCount >= 0, "'detach()' calls must be balanced with 'attach()' calls on an instance of class " + getClass().getSimpleName());

        if (currentRefCount == 0)
        {
            didCallSuperDoAttachDoDetach = false;
            doDetach();

            Validate.isTrue(didCallSuperDoAttachDoDetach, "You must call 'super.doDetach();' in class " + getClass().getSimpleName());
            // Cancelled after doDetach, so subclass teardown still runs while its subscriptions
            // are active.
            subscriptionManager.cancel();
        }
    }

    protected void validateThatDetachWasCalled()
    {
        Validate.isTrue(!isAttached(),
                        "You must call 'detach()' when an instance of class " + this.getClass()
                                .getSimpleName() + " is no longer used");
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            validateThatDetachWasCalled();
        }
        finally
        {
            super.finalize();
        }
    }

    @SuppressWarnings("UnusedParameters")
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        this.didCallSuperDoAttachDoDetach = true;
    }

    protected void doDetach()
    {
        this.didCallSuperDoAttachDoDetach = true;
    }

    protected int getMaxAttachCount()
    {
        // Subclasses override this to cap concurrent attaches; the check in attach runs after the
        // increment, so a limit of 1 rejects the second attach.
        return Integer.MAX_VALUE;
    }

    public boolean isAttached()
    {
        return refCount.get() >= 1;
    }

    public SCRATCHSubscriptionManager getLegacySubscriptionManager()
    {
        // Returns the wrapper, not the real manager, so holders can add subscriptions but calling
        // cancel on it throws; before the first attach it wraps the manager created at
        // construction.
        return notCancelableSubscriptionManager;
    }
}
