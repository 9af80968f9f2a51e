/*
 * Provides one shared observable token that stands for no subscription at all. Unsubscribing and
 * cancelling do nothing, and the token always reports itself as cancelled.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class NullSubscriptionToken implements SCRATCHObservable.Token {

    private static final NullSubscriptionToken singleton = new NullSubscriptionToken();

    @Override
    public void unsubscribe() {
    }

    public static SCRATCHObservable.Token instance() {
        return singleton;
    }

    @Override
    public void cancel() {
        // Cancelling delegates to the empty unsubscribe, so both calls are no-ops.
        unsubscribe();
    }

    /**
     * There is never an active subscription behind this token.
     */
    @Override
    public boolean isCancelled() {
        return true;
    }
}
