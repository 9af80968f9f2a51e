/*
 * Single-attach Attachable: an atomic flag lets attach succeed only while detached and detach only
 * while attached, so the two calls must strictly alternate. Each attach creates a fresh
 * subscription manager, runs the subclass hook doAttach with a non-cancelable wrapper of it, and
 * returns a cancelable that detaches at most once. Detach runs doDetach and then cancels the real
 * manager, which ends everything the subclass registered. Hooks must call their super versions,
 * and a finalizer checks that the object was detached.
 */
package ca.evtara.fiberemote.core.attachable.impl;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.AutoDetachOnCancelCancelable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AttachableOnce implements Attachable
{
    private final AtomicBoolean isAttached = new AtomicBoolean(false);
    private transient SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private transient SCRATCHSubscriptionManager notCancelableSubscriptionManager = new NotCancelableSubscriptionManager(subscriptionManager);
    private boolean didCallSuperDoAttachDoDetach;

    @Override
    public final SCRATCHCancelable attach()
    {
        // getAndSet claims and tests the flag in one step, so of two concurrent attaches only one
        // passes.
        boolean currentIsAttached = isAttached.getAndSet(true);
        Validate.isTrue(currentIsAttached == false, "'attach()' can only be called once on an instance of class " + getClass().getSimpleName());

        // 'subscriptionManager' is cancelled by detach, so we must create a new one
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        // The wrapper must be recreated too, since it holds the manager it forwards to.
        this.notCancelableSubscriptionManager = new NotCancelableSubscriptionManager(this.subscriptionManager);

        didCallSuperDoAttachDoDetach = false;
        doAttach(notCancelableSubscriptionManager);

        Validate.isTrue(didCallSuperDoAttachDoDetach, "You must call 'super.doAttach();' in class " + getClass().getSimpleName());

        return AutoDetachOnCancelCancelable.wrap(this);
    }

    @Override
    public final void detach()
    {
        // After a successful detach the flag is false again, so a later attach is accepted and
        // gets new managers.
        boolean currentIsAttached = isAttached.getAndSet(false);
        Validate.isTrue(currentIsAttached == true, "'detach()' can only be called if 'attach()' was called on an instance of class " + getClass().getSimpleName());

        didCallSuperDoAttachDoDetach = false;
        doDetach();

        Validate.isTrue(didCallSuperDoAttachDoDetach, "You must call 'super.doDetach();' in class " + getClass().getSimpleName());

        // Runs after doDetach, so teardown in the hook still sees its subscriptions live.
        subscriptionManager.cancel();
    }

    protected void validateThatDetachWasCalled()
    {
        // Called from finalize, so an instance collected while still attached fails this check.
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

    public boolean isAttached()
    {
        return isAttached.get();
    }

    @SuppressWarnings("WeakerAccess")
    public SCRATCHSubscriptionManager getLegacySubscriptionManager()
    {
        // Returns the wrapper, so callers can add subscriptions but cannot cancel them.
        return notCancelableSubscriptionManager;
    }
}
