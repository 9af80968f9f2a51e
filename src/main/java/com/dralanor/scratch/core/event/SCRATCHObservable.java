/*
 * Base observable API plus the map, debounce and distinctUntilChanged operators. Each operator
 * returns a proxy that keeps no subscriber list of its own. Subscribing to a proxy wraps the
 * callback and subscribes the wrapper straight to the source, so the token comes from the source
 * and each subscriber gets its own wrapper state. The once and weak proxies end a subscription by
 * cancelling the token passed with the event.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("EmptyMethod")
public abstract class SCRATCHObservable<T> {

    /**
     * func runs once per subscriber per event, on the thread that delivers the event, before the
     * result reaches the callback.
     */
    public <R> SCRATCHObservable<R> map(SCRATCHFunction<? super T, ? extends R> func) {
        return new SCRATCHObservableProxy_MapValue<T, R>(this, func);
    }

    public abstract void cleanup();

    /**
     * The timer factory is read from SCRATCHConfiguration when the proxy is created, not at
     * subscription time.
     */
    public SCRATCHObservable<T> debounce(final long debounceIntervalInMilliseconds) {
        return new SCRATCHObservableProxy_Debounce<T>(this, debounceIntervalInMilliseconds);
    }

    /**
     * Events equal, by equals, to the last value delivered to the same subscriber are dropped.
     */
    public SCRATCHObservable<T> distinctUntilChanged() {
        return new SCRATCHObservableProxy_DistinctUntilChanged<T>(this);
    }

    public abstract Token subscribe(Callback<T> callback);

    public abstract Token subscribe(Callback<T> callback,
                                    SCRATCHDispatchQueue callbackDispatchQueue);

    public abstract Token subscribeOnce(Callback<T> scratchObservableTCallback);

    public abstract Token subscribeOnce(Callback<T> scratchObservableTCallback,
                                        SCRATCHDispatchQueue callbackDispatchQueue);

    public abstract Token subscribeWeak(SCRATCHObservable.Callback<T> callback,
                                        SCRATCHDispatchQueue defaultDispatchQueue);

    /**
     * isCancelled is also read by the debounce wrapper to decide whether a delayed event may still
     * be delivered.
     */
    public interface Token extends SCRATCHCancelable {
        @Deprecated
        void unsubscribe();

        boolean isCancelled();
    }

    public interface OnSubscribeCallback {
        void onSubscribe(Token subscriptionToken);
    }

    public interface Callback<T> {
        void onEvent(Token subscriptionToken, T data);
    }

    public interface CallbackWithOnSubscribeSupport<T> extends Callback<T>, OnSubscribeCallback {
    }

    protected static class SubscribedOnceCallbackProxy<T> implements Callback<T> {
        private final Callback<T> delegate;

        public SubscribedOnceCallbackProxy(Callback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onEvent(Token subscriptionToken, T data) {
            // The token is cancelled before forwarding, so the subscription is already over when
            // the delegate runs, even if the delegate throws.
            subscriptionToken.cancel();
            this.delegate.onEvent(subscriptionToken, data);
        }
    }

    /**
     * Forwards to the delegate. Once the delegate was garbage collected, it cancels the
     * subscription on the next event instead.
     */
    protected static class WeakCallbackProxy<T> implements Callback<T> {
        /**
         * Only this proxy is strongly referenced by the subscription.
         */
        private final WeakReference<Callback<T>> weakReference;

        public WeakCallbackProxy(Callback<T> delegate) {
            this.weakReference = new WeakReference<Callback<T>>(delegate);
        }

        @Override
        public void onEvent(Token subscriptionToken, T data) {
            Callback<T> delegate = this.weakReference.get();
            if (delegate == null) {
                subscriptionToken.cancel();
            } else {
                delegate.onEvent(subscriptionToken, data);
            }
        }
    }

    /**
     * The token returned by every subscribe overload is the delegate's own token, and cleanup is
     * forwarded to the delegate.
     */
    public static abstract class SCRATCHObservableProxy<INPUT, OUTPUT> extends SCRATCHObservable<OUTPUT> {
        private final SCRATCHObservable<INPUT> delegate;

        public SCRATCHObservableProxy(SCRATCHObservable<INPUT> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Token subscribe(Callback<OUTPUT> callback) {
            return this.delegate.subscribe(wrapCallback(callback));
        }

        @Override
        public Token subscribe(Callback<OUTPUT> callback, SCRATCHDispatchQueue callbackDispatchQueue) {
            return this.delegate.subscribe(wrapCallback(callback), callbackDispatchQueue);
        }

        @Override
        public Token subscribeOnce(Callback<OUTPUT> callback) {
            // The once proxy sits inside the operator's wrapper, so the subscription ends only
            // when an event gets through the operator; for example, distinctUntilChanged drops
            // repeats without ending it.
            return this.delegate.subscribe(wrapCallback(new SubscribedOnceCallbackProxy<OUTPUT>(callback)));
        }

        @Override
        public Token subscribeOnce(Callback<OUTPUT> callback, SCRATCHDispatchQueue callbackDispatchQueue) {
            return this.delegate.subscribe(wrapCallback(new SubscribedOnceCallbackProxy<OUTPUT>(callback)), callbackDispatchQueue);
        }

        @Override
        public Token subscribeWeak(Callback<OUTPUT> callback, SCRATCHDispatchQueue callbackDispatchQueue) {
            return this.delegate.subscribe(wrapCallback(new WeakCallbackProxy<OUTPUT>(callback)), callbackDispatchQueue);
        }

        @Override
        public void cleanup() {
            this.delegate.cleanup();
        }

        protected abstract Callback<INPUT> wrapCallback(Callback<OUTPUT> callback);
    }

    private static class SCRATCHObservableProxy_MapValue<INPUT, OUTPUT> extends SCRATCHObservableProxy<INPUT, OUTPUT> {

        private final SCRATCHFunction<? super INPUT, ? extends OUTPUT> func;

        public SCRATCHObservableProxy_MapValue(SCRATCHObservable<INPUT> delegate, SCRATCHFunction<? super INPUT, ? extends OUTPUT> func) {
            super(delegate);

            this.func = func;
        }

        @Override
        protected Callback<INPUT> wrapCallback(final Callback<OUTPUT> callback) {
            return new Callback<INPUT>() {
                @Override
                public void onEvent(Token subscriptionToken, INPUT data) {
                    callback.onEvent(subscriptionToken, func.apply(data));
                }
            };
        }
    }

    private static class SCRATCHObservableProxy_Debounce<T> extends SCRATCHObservableProxy<T, T> {
        private final long debounceIntervalInMillisecond;
        private final SCRATCHTimer.Factory timerFactory;

        public SCRATCHObservableProxy_Debounce(SCRATCHObservable<T> delegate, long debounceIntervalInMillisecond) {
            this(delegate, debounceIntervalInMillisecond, SCRATCHConfiguration.timerFactory());
        }

        public SCRATCHObservableProxy_Debounce(SCRATCHObservable<T> delegate, long debounceIntervalInMillisecond, SCRATCHTimer.Factory timerFactory) {
            super(delegate);
            // A negative interval is clamped, so -5 becomes 0.
            this.debounceIntervalInMillisecond = Math.max(debounceIntervalInMillisecond, 0L);
            this.timerFactory = timerFactory;
        }

        @Override
        protected Callback<T> wrapCallback(final Callback<T> callback) {
            return new CallbackWrapper<T>(callback, debounceIntervalInMillisecond, timerFactory);
        }

        private static class CallbackWrapper<T> implements Callback<T> {

            /**
             * One wrapper exists per subscriber, so this holds that subscriber's pending timer.
             */
            private final AtomicReference<SCRATCHTimer> timerRef = new AtomicReference<SCRATCHTimer>();
            private final Callback<T> delegate;
            private final long debounceIntervalInMillisecond;
            private final SCRATCHTimer.Factory timerFactory;

            public CallbackWrapper(Callback<T> delegate, long debounceIntervalInMillisecond, SCRATCHTimer.Factory timerFactory) {
                this.delegate = delegate;
                this.debounceIntervalInMillisecond = debounceIntervalInMillisecond;
                this.timerFactory = timerFactory;
            }

            @Override
            public void onEvent(Token subscriptionToken, T data) {
                // Every event schedules its own timer and cancels the previous one, so only the
                // last event in a burst is delivered. With a 300 ms interval, events at 0 and 100
                // ms give a single delivery of the second event at about 400 ms.
                SCRATCHTimer newTimer = timerFactory.createNew();
                // Records whether the token was already cancelled when the event arrived; in that
                // case the delayed delivery still happens, otherwise a cancellation during the
                // wait suppresses it.
                boolean isSubscribeOnce = subscriptionToken.isCancelled();
                newTimer.schedule(new MySCRATCHTimerCallback<T>(delegate, isSubscribeOnce, subscriptionToken, data), debounceIntervalInMillisecond);

                // The new timer is scheduled before the old one is cancelled; getAndSet ensures
                // each replaced timer is cancelled exactly once.
                SCRATCHTimer oldTimer = this.timerRef.getAndSet(newTimer);
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
            }

            private static class MySCRATCHTimerCallback<T> implements SCRATCHTimerCallback {

                private final Callback<T> delegate;
                private final boolean isSubscribeOnce;
                private final Token subscriptionToken;
                private final T data;

                MySCRATCHTimerCallback(Callback<T> delegate, boolean isSubscribeOnce, Token subscriptionToken, T data) {
                    this.delegate = delegate;
                    this.isSubscribeOnce = isSubscribeOnce;
                    this.subscriptionToken = subscriptionToken;
                    this.data = data;
                }

                @Override
                public void onTimeCompletion() {
                    // Delivers when the subscription is still live, or when it was already
                    // cancelled on arrival.
                    if (!subscriptionToken.isCancelled() || isSubscribeOnce) {
                        this.delegate.onEvent(subscriptionToken, data);
                    }
                }
            }
        }
    }

    private static class SCRATCHObservableProxy_DistinctUntilChanged<T> extends SCRATCHObservableProxy<T, T> {
        public SCRATCHObservableProxy_DistinctUntilChanged(SCRATCHObservable<T> delegate) {
            super(delegate);
        }

        @Override
        protected Callback<T> wrapCallback(final Callback<T> callback) {
            return new CallbackWrapper<T>(callback);
        }

        private static class CallbackWrapper<T> implements Callback<T> {

            private final Callback<T> callback;

            private CallbackWrapper(Callback<T> callback) {
                this.callback = callback;
            }

            @Override
            public void onEvent(Token subscriptionToken, T data) {
                // A null first event is dropped, while a null after a non-null value is delivered
                // because equals(null) is false. For example, null, "a", "a", null, null delivers
                // "a" and then null.
                if (this.lastResult == null && data != null) {
                    triggerCallback(subscriptionToken, data);
                } else if (this.lastResult != null && !this.lastResult.equals(data)) {
                    triggerCallback(subscriptionToken, data);
                }
            }

            private T lastResult;

            private void triggerCallback(Token subscriptionToken, T data) {
                // lastResult is updated before the callback runs, so an event raised inside the
                // callback is compared against the new value.
                lastResult = data;
                callback.onEvent(subscriptionToken, data);
            }
        }
    }
}
