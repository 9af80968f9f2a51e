/*
 * Observable that holds one fixed, non-null value and hands it to every subscriber. Each subscribe
 * call queues one task on a dispatch queue, and that task calls the callback with the value. The
 * returned token already reports itself as cancelled and its methods do nothing, because no
 * subscription is kept to undo. The shared constants give ready-made instances for true, false and
 * the empty string.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;

public class SCRATCHSingleValueObservable<T> extends SCRATCHBaseObservable<T> {

    public final static SCRATCHObservable<Boolean> TRUE = new SCRATCHSingleValueObservable<>(true);
    public final static SCRATCHObservable<Boolean> FALSE = new SCRATCHSingleValueObservable<>(false);
    public final static SCRATCHObservable<String> EMPTY_STRING = new SCRATCHSingleValueObservable<>("");
    /**
     * One instance serves every subscriber of every single-value observable. It is both passed to
     * callbacks and returned from subscribe.
     */
    private static final SCRATCHObservable.Token sharedDummyCancelledToken = new DummyCancelledToken();

    private final T value;

    public SCRATCHSingleValueObservable(T value) {
        super(null);
        // A null value is rejected here, so subscribers never receive null.
        Validate.notNull(value);
        this.value = value;
    }

    @Override
    public SCRATCHObservable.Token subscribe(final SCRATCHObservable.Callback<T> callback) {
        return subscribe(callback, defaultDispatchQueue);
    }

    @Override
    public SCRATCHObservable.Token subscribe(final SCRATCHObservable.Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(callback, "callback cannot be null");
        // A null queue falls back to the inherited defaultDispatchQueue, so the one-argument
        // subscribe and an explicit null behave the same.
        if (dispatchQueue == null) {
            dispatchQueue = defaultDispatchQueue;
        }

        dispatchQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
            @Override
            public void run() {
                // Runs later on the queue, not inside subscribe. Each subscribe call delivers the
                // value exactly once.
                callback.onEvent(sharedDummyCancelledToken, value);
            }
        });
        return sharedDummyCancelledToken;
    }

    @Override
    public void cleanup() {
        // No-op
    }

    /**
     * isCancelled always returns true, and unsubscribe and cancel are no-ops.
     */
    private static class DummyCancelledToken implements SCRATCHObservable.Token {
        @Override
        public boolean isCancelled() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }

        @Override
        public void cancel() {
        }
    }
}
