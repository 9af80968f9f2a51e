/*
 * Lets many callers share one running operation made by a wrapped OperationFactory. Each
 * createOperation call returns a handler. Starting a handler acquires the current shared
 * AttachableOperation, creating and starting one if none exists, and subscribes once to its finish
 * event. When the shared operation finishes, each handler dispatches that same result and then
 * releases its attachment. The release that leaves the wrapper unattached clears the current slot
 * and cancels the inner operation, so the next handler start creates a new one; the slot is
 * changed only under the factory's lock.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages atomically the life cycle of a shared operation created by the
 * wrapped factory. All operations created by this object that are started
 * while the shared operation is running attach to it and receive its result.
 * The shared operation is started by the first attach and cancelled when the
 * last attached operation releases it.
 *
 * Note: all listeners receive the same instance of the operation result.
 */
public class RefCountedOperationFactory<T> implements Serializable
{
    private final OperationFactory<T> operationFactory;
    /**
     * Transient, so readObject rebuilds it empty; a deserialized factory starts with no shared
     * operation.
     */
    private transient AtomicReference<AttachableOperation<T>> currentAttachableOperation;

    public RefCountedOperationFactory(OperationFactory<T> operationFactory)
    {
        Validate.notNull(operationFactory);
        this.operationFactory = operationFactory;
        initializeTransients();
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        // Needed because transient fields are null after default deserialization.
        initializeTransients();
    }

    private void initializeTransients()
    {
        currentAttachableOperation = new AtomicReference<AttachableOperation<T>>();
    }

    public SCRATCHOperation<T> createOperation()
    {
        return new OperationHandler<T>(this);
    }

    /**
     * Creating and attaching happen under the lock, so two concurrent starts cannot both create an
     * operation, while the inner start runs after the lock is released. Example: the first handler
     * creates S, attaches to it and starts it; a second handler started before S is released only
     * attaches to S.
     */
    private AttachableOperation<T> acquireStartedAttachableOperation()
    {
        AttachableOperation<T> attachableOperationToStart = null;
        AttachableOperation<T> attachableOperationToReturn;
        synchronized (this)
        {
            attachableOperationToReturn = currentAttachableOperation.get();
            if (attachableOperationToReturn == null)
            {
                attachableOperationToStart = new AttachableOperation<T>(operationFactory.createOperation());
                currentAttachableOperation.set(attachableOperationToStart);
                attachableOperationToReturn = attachableOperationToStart;
            }

            attachableOperationToReturn.attach();
        }

        if (attachableOperationToStart != null)
        {
            attachableOperationToStart.doStartInternalOperation();
        }

        return attachableOperationToReturn;
    }

    /**
     * The given wrapper must be the current one. The detach that leaves it unattached also clears
     * the slot with compareAndSet, and the inner cancel runs after the lock is released.
     */
    private void releaseAttachableOperation(AttachableOperation<T> attachableOperation)
    {
        AttachableOperation<T> attachableOperationToCancel = null;
        synchronized (this)
        {
            Validate.notNull(currentAttachableOperation.get(), "The current attachable operation is null");
            Validate.isTrue(attachableOperation == currentAttachableOperation.get(), "The attachable operation is not the current operation");

            attachableOperation.detach();

            if (attachableOperation.isAttached() == false)
            {
                attachableOperationToCancel = attachableOperation;
                Validate.isTrue(currentAttachableOperation.compareAndSet(attachableOperation, null), "Not the expected instance in currentAttachableOperation");
            }
        }

        if (attachableOperationToCancel != null)
        {
            attachableOperationToCancel.doCancelInternalOperation();
        }
    }


    private static class AttachableOperation<T> extends AttachableMultipleTimes
    {
        private final SCRATCHOperation<T> operation;

        /**
         * These flags let doAttach and doDetach each pass their check only once per instance, so a
         * wrapper that has been fully detached must not be attached again; the factory drops it
         * from the slot at that point.
         */
        private final AtomicBoolean debug_hasBeenAttachedOnce = new AtomicBoolean();
        private final AtomicBoolean debug_hasBeenFullyDetachedOnce = new AtomicBoolean();

        AttachableOperation(SCRATCHOperation<T> operation)
        {
            Validate.notNull(operation);
            this.operation = operation;
        }

        @Override
        protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
        {
            super.doAttach(subscriptionManager);
            Validate.isTrue(debug_hasBeenAttachedOnce.compareAndSet(false, true));
        }

        @Override
        protected void doDetach()
        {
            super.doDetach();
            Validate.isTrue(debug_hasBeenFullyDetachedOnce.compareAndSet(false, true));
        }

        void doStartInternalOperation()
        {
            operation.start();
        }

        void doCancelInternalOperation()
        {
            operation.cancel();
        }
    }

    /**
     * Per-caller operation that hands on the shared operation's result as its own.
     */
    private static class OperationHandler<T> extends SCRATCHShallowOperation<T>
    {
        private final AtomicBoolean started = new AtomicBoolean();
        private final RefCountedOperationFactory<T> weakParent;
        private AttachableOperation<T> attachableOperation;

        OperationHandler(RefCountedOperationFactory<T> weakParent)
        {
            this.weakParent = weakParent;
        }

        @Override
        public void start()
        {
            super.start();

            // A second start on the same handler fails this check, so each handler attaches at
            // most once.
            Validate.isTrue(started.compareAndSet(false, true), "start() can be only called once");

            final RefCountedOperationFactory<T> strongParent = this.weakParent;
            if (strongParent != null)
            {
                attachableOperation = strongParent.acquireStartedAttachableOperation();
                // Subscribes once, so each handler dispatches one result and releases once; every
                // handler receives the same result instance.
                this.attachableOperation.operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<T> eventData)
                    {
                        dispatchResult(eventData);

                        final RefCountedOperationFactory<T> strongParent = OperationHandler.this.weakParent;
                        if (strongParent != null)
                        {
                            // Releasing after dispatching means the inner operation is cancelled
                            // only after the last handler has passed on its result.
                            strongParent.releaseAttachableOperation(attachableOperation);
                        }
                    }
                });
            }
        }
    }

    public interface OperationFactory<T> extends Serializable
    {
        public SCRATCHOperation<T> createOperation();
    }
}
