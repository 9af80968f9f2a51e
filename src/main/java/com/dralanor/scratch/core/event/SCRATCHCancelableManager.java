/*
 * Collects cancelables in a thread-safe queue and cancels them all in cancelAll, which also runs
 * when the object is finalized.
 */
package com.dralanor.scratch.core.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("UnusedDeclaration")
public class SCRATCHCancelableManager {
    private final Queue<SCRATCHCancelable> cancelableQueue = new ConcurrentLinkedQueue<SCRATCHCancelable>();

    public SCRATCHCancelableManager() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        try {
            cancelAll();
        } finally {
            super.finalize();
        }
    }

    public void add(SCRATCHCancelable scratchCancelable) {
        // Null entries are ignored, so callers can pass optional subscriptions directly.
        if (scratchCancelable != null) {
            this.cancelableQueue.add(scratchCancelable);
        }
    }

    public void cancelAll() {
        SCRATCHCancelable cancelable;
        // poll removes each entry before it is cancelled, so an entry is cancelled at most once
        // even when cancelAll runs on two threads at once. Entries added during the loop are
        // drained too, until a poll returns null.
        do {
            cancelable = this.cancelableQueue.poll();

            if (cancelable != null) {
                cancelable.cancel();
            }
        } while (cancelable != null);
    }

    public static void safeCancel(SCRATCHCancelable scratchCancelable) {
        if (scratchCancelable != null) {
            scratchCancelable.cancel();
        }
    }
}
