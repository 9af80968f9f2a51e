package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observable on which callbacks can subscribe to be notified of the events published with notifyEvent.
 *
 * When dispatchLastResultOnSubscribe is true, the last published result (or the initial value) is kept
 * and dispatched to every new subscriber.
 *
 * Usage:
 *
 * SCRATCHObservableImpl<Integer> observable = new SCRATCHObservableImpl<Integer>(true);
 *
 * SCRATCHObservable.Token token = observable.subscribe((token, eventData) -> {
 *     // new value published
 * });
 *
 * observable.notifyEvent(200);
 *
 * token.cancel();
 */
public class SCRATCHObservableImpl<T> extends SCRATCHBaseObservable<T> {

    private final boolean dispatchLastResultOnSubscribe;
    /**
     * Volatile so the unlocked check in subscribe sees the flag set under the lock.
     */
    private transient volatile boolean didNotifyOnSubscribe;
    private transient boolean onSubscribeOnce;
    /**
     * Not transient, so the last result survives serialization while the listeners do not.
     */
    private T lastResult;
    /**
     * Transient, so after deserialization no listener is set until setWeakSubscriptionListener is
     * called again.
     */
    private transient SubscriptionListener weakSubscriptionListener;
    private transient SCRATCHRegisteredListeners<TokenImpl<T>> registeredListeners;

    public SCRATCHObservableImpl(boolean dispatchLastResultOnSubscribe) {
        this(dispatchLastResultOnSubscribe, null, null);
    }

    public SCRATCHObservableImpl(boolean dispatchLastResultOnSubscribe, T initialValue) {
        this(dispatchLastResultOnSubscribe, null, initialValue);
    }

    public SCRATCHObservableImpl(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue) {
        this(dispatchLastResultOnSubscribe, dispatchQueue, null);
    }

    public SCRATCHObservableImpl(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue, T initialValue) {
        super(dispatchQueue);

        this.dispatchLastResultOnSubscribe = dispatchLastResultOnSubscribe;
        // The initial value acts as the first last result. It is dispatched to new subscribers
        // only when dispatchLastResultOnSubscribe is true and it is non-null.
        lastResult = initialValue;

        initializeTransients();
        // Starts with no listener and with onSubscribeOnce false.
        resetWeakSubscriptionListener();
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // The listener list is rebuilt before the hook runs, so subclasses may subscribe or notify
        // from didReadObject.
        initializeTransients();
        didReadObject();
    }

    /**
     * Hook for subclasses after the object was deserialized.
     */
    protected void didReadObject() {
        // Do nothing
    }

    /**
     * Creates the transient state, on construction and after deserialization.
     */
    protected void initializeTransients() {
        // Subclasses overriding this must still create this list, because every subscribe and
        // notify uses it.
        registeredListeners = new SCRATCHRegisteredListeners<TokenImpl<T>>();
    }


    /**
     * Manually notify the observable to all its subscribers, with the new data.
     *
     * @param newEventData The new data which alerts the listeners about the change.
     */
    public void notifyEvent(final T newEventData) {
        notifyEvent(newEventData, false);
    }

    /**
     * Manually notify the observable to all its subscribers, with the new data. And clears out the callbacks
     * on the observable. (Intended for one-off events, like request responses)
     *
     * @param newEventData The new data which alerts the listeners about the change.
     */
    public void notifyFinalEvent(final T newEventData) {
        notifyEvent(newEventData, true);
    }

    private void notifyEvent(final T newEventData, boolean clearListenersAfter) {
        // When the flag is false, lastResult keeps its initial value, so notifyEventIfChanged
        // compares against that value rather than the last published one.
        if (dispatchLastResultOnSubscribe) {
            lastResult = newEventData;
        }

        // With clearListenersAfter true, as from notifyFinalEvent, the listeners are dropped after
        // this notification.
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TokenImpl<T>>() {
            @Override
            public void executeCallbackForListener(TokenImpl<T> token) {
                token.executeCallbackForListener(newEventData);
            }
        }, clearListenersAfter);
    }

    /**
     * Notify event if there is a change in the last result
     *
     * @param newEventData The new data which alerts the listeners about the change.
     */
    public void notifyEventIfChanged(T newEventData) {
        boolean isSameData;
        synchronized (this) {
            T lastResult = getLastResult();
            // Equal values, including two nulls, skip the notification. Only the read is locked,
            // and the notification happens outside the lock.
            isSameData = SCRATCHObjectUtils.nullSafeObjectEquals(lastResult, newEventData);
        }

        if (!isSameData) {
            notifyEvent(newEventData);
        }
    }

    /**
     * Adds a new callback to be executed when this observable notifies its data change.
     * It is important to note that the callback is invoked using a serial dispatch queue.
     *
     * @param callback The callback to be executed upon data change notify
     * @return The subscription token used to invoke cancel or unsubscribe
     */
    @Override
    public Token subscribe(final Callback<T> callback) {
        // Each subscription gets its own serial queue over the default one, so its callbacks run
        // one at a time and in order.
        SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(defaultDispatchQueue);
        return subscribe(callback, serialQueue);
    }

    /**
     * Adds a new callback to be executed on the dispatchQueue when this observable notifies its data change.
     *
     * @param callback The callback to be executed upon data change notify
     * @param dispatchQueue The queue on which to execute the callback, or null for the default one
     * @return The subscription token used to invoke cancel or unsubscribe
     */
    @Override
    public Token subscribe(final Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(callback, "callback cannot be null");

        if (dispatchQueue == null) {
            dispatchQueue = defaultDispatchQueue;
        }

        boolean firstSubscriber;
        final TokenImpl<T> token = new TokenImpl<T>(callback, this);

        synchronized (this) {

            // The empty check and the add share one lock, so only one of several concurrent
            // subscribers can see an empty list.
            firstSubscriber = registeredListeners.isEmpty();
            registeredListeners.add(token, dispatchQueue);
        }

        // Called before the last result is queued, so the callback holds its token before its
        // first event.
        if (callback instanceof OnSubscribeCallback) {
            ((OnSubscribeCallback)callback).onSubscribe(token);
        }

        // for stream that care about the last result
        if (dispatchLastResultOnSubscribe) {
            // Copied so the queued task delivers the value current at subscribe time. A null last
            // result is never dispatched.
            final T lastResultCopy = lastResult;
            if (lastResultCopy!=null) {
                dispatchQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        token.executeCallbackForListener(lastResultCopy);
                    }
                });
            }
        }

        if (onSubscribeOnce) {
            // The unlocked volatile read skips the lock once notified. The check under the lock
            // lets only one subscriber notify.
            if (!didNotifyOnSubscribe) {
                boolean mustNotify = false;

                synchronized (this) {
                    if (!didNotifyOnSubscribe) {
                        didNotifyOnSubscribe = true;
                        mustNotify = true;
                    }
                }

                if (mustNotify) {
                    notifySubscriptionListener(firstSubscriber);
                }
            }

        } else {
            // Always notify.
            notifySubscriptionListener(firstSubscriber);
        }

        return token;
    }

    /**
     * Cleanup the event before releasing it. The lastResult and all subscriptions are cleared.
     */
    @Override
    public void cleanup() {
        lastResult = null;
        cleanupSubscriptions();
    }

    /**
     * Will remove all the callbacks on the event and the subscription listener.
     * The lastResult is retained.
     */
    public void cleanupSubscriptions() {
        registeredListeners.clear();
        resetWeakSubscriptionListener();
    }

    /**
     * Notify the subscription listener onSubscribe.
     *
     * @param isFirstSubscription True if this is the first subscription.
     */
    protected void notifySubscriptionListener(boolean isFirstSubscription) {
        // Read once into a local, so the null check and the call use the same listener.
        SubscriptionListener strongSubscriptionListener = weakSubscriptionListener;
        if (strongSubscriptionListener!=null) {
            strongSubscriptionListener.onSubscribed(this, isFirstSubscription);
        }
    }

    /**
     * @return The last value/result, or null if none dispatched.
     */
    public T getLastResult() {
        return lastResult;
    }

    /**
     * Sets the lastResult to be null.
     */
    public void invalidateLastResult() {
        lastResult = null;
    }

    /**
     * Sets a subscription listener, notified on every subscribe and when the last subscriber unsubscribes.
     *
     * @param subscriptionListener The listener, or null to remove it.
     */
    public void setWeakSubscriptionListener(SubscriptionListener subscriptionListener) {
        setWeakSubscriptionListener(subscriptionListener, false);
    }


    /**
     * Sets a subscription listener, notified on subscribe and when the last subscriber unsubscribes.
     *
     * @param subscriptionListener The listener, or null to remove it.
     * @param onSubscribeOnce True to notify the listener only on the first subscribe.
     */
    public void setWeakSubscriptionListener(SubscriptionListener subscriptionListener, boolean onSubscribeOnce) {
        // Setting a listener re-arms the once-only notification, because didNotifyOnSubscribe is
        // reset.
        this.onSubscribeOnce = onSubscribeOnce;
        this.weakSubscriptionListener = subscriptionListener;
        didNotifyOnSubscribe = false;
    }

    /**
     * Reset the weak subscription listener.
     */
    private void resetWeakSubscriptionListener() {
        setWeakSubscriptionListener(null);
    }

    /**
     * Called when the last subscriber unsubscribes, to notify the subscription listener.
     */
    protected void notifySubscriptionListenerOnLastUnSubscribe() {
        SubscriptionListener strongSubscriptionListener = weakSubscriptionListener;
        if (strongSubscriptionListener!=null) {
            strongSubscriptionListener.onLastSubscriberUnSubscribe(this);
        }
    }

    /**
     * Clears the last result.
     */
    public void clearLastResult() {
        lastResult = null;
    }


    /**
     * Implementation of Token
     */
    private static class TokenImpl<T> implements Token {
        private final SCRATCHObservableImpl<T> weakParent;
        private final AtomicBoolean isCancelled = new AtomicBoolean(false);
        private Callback<T> callback;

        public TokenImpl(Callback<T> callback, SCRATCHObservableImpl<T> weakParent) {
            this.weakParent = weakParent;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            // getAndSet makes cancel idempotent: only the first call removes the token and may
            // notify the listener.
            if (!isCancelled.getAndSet(true)) {
                // If this was the last subscriber unsubscribe, notify the listener.
                SCRATCHObservableImpl<T> strongParent = weakParent;

                if (strongParent!=null) {
                    boolean lastSubscriber;
                    synchronized (strongParent) {
                        strongParent.registeredListeners.remove(this);
                        lastSubscriber = strongParent.registeredListeners.isEmpty();
                    }

                    // Only the cancel that empties the list triggers onLastSubscriberUnSubscribe.
                    if (lastSubscriber) {
                        strongParent.notifySubscriptionListenerOnLastUnSubscribe();
                    }

                    // Drops the reference to the callback once the token is removed.
                    this.callback = null;
                }
            }
        }

        @Override
        public boolean isCancelled() {
            return isCancelled.get();
        }

        /**
         * Alias to cancel the token
         */
        @Override
        public void unsubscribe() {
            cancel();
        }

        /**
         * Execute the onEvent callback, ONLY if the token is not canceled.
         *
         * @param operationResult The model that was published.
         */
        public void executeCallbackForListener(T operationResult) {
            if (!isCancelled.get()) {
                // Read once into a local, so a cancel during onEvent doesn't affect the call
                // already running.
                Callback<T> strongReferenceToCallbackUntilOnEventIsOver = callback;
                if (strongReferenceToCallbackUntilOnEventIsOver != null) {
                    strongReferenceToCallbackUntilOnEventIsOver.onEvent(this, operationResult);
                }
            }
        }
    }

    /**
     * Listener notified on subscribe and when the last subscriber unsubscribes.
     */
    public interface SubscriptionListener {
        public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription);

        public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender);
    }
 }
