/*
 * Wraps an observable so that, for each subscriber, leading events judged to be an ignorable
 * initial state are dropped until the first accepted event, after which every event passes
 * through. ignoreInitialPendingState applies this to state-data streams, treating pending states
 * as the ignorable ones.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.concurrent.atomic.AtomicBoolean;

public class ObservableFilter {

    public static <T> SCRATCHObservable<SCRATCHObservableStateData<T>> ignoreInitialPendingState(SCRATCHObservable<SCRATCHObservableStateData<T>> observableStateData) {
        return new IgnoreInitialPendingStateProxy<>(observableStateData);
    }

    private static class IgnoreInitialPendingStateProxy<T> extends IgnoreInitialStateProxy<SCRATCHObservableStateData<T>> {

        public IgnoreInitialPendingStateProxy(SCRATCHObservable<SCRATCHObservableStateData<T>> delegate) {
            super(delegate);
        }

        @Override
        public boolean isIgnoredInitialState(SCRATCHObservableStateData<T> tscratchObservableStateData) {
            // Example: pending, pending, success, pending → the subscriber sees success and then
            // the later pending, because only leading pending states are dropped.
            return tscratchObservableStateData.isPending();
        }
    }

    public static abstract class IgnoreInitialStateProxy<T> extends SCRATCHObservable.SCRATCHObservableProxy<T, T> {

        public abstract boolean isIgnoredInitialState(T value);

        public IgnoreInitialStateProxy(SCRATCHObservable<T> delegate) {
            super(delegate);
        }

        @Override
        protected SCRATCHObservable.Callback<T> wrapCallback(final SCRATCHObservable.Callback callback) {
            // A fresh flag per wrapped callback, so each subscription tracks its own first
            // delivery independently of other subscribers.
            final AtomicBoolean hasDispatchedEvent = new AtomicBoolean();
            return new SCRATCHObservable.Callback<T>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData) {
                    // Once the flag is set it stays true, so later events bypass the
                    // isIgnoredInitialState check entirely.
                    if (hasDispatchedEvent.get() || !isIgnoredInitialState(eventData)) {
                        hasDispatchedEvent.set(true);
                        callback.onEvent(subscriptionToken, eventData);
                    }
                }
            };
        }
    }
}
