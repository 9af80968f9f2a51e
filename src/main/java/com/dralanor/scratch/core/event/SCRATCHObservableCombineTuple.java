package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Base class of the combineLatest reactive pattern.
 *
 * See SCRATCHObservableCombineLatest for more info about the combineLatest pattern.
 *
 * Combines the results from several SCRATCHObservables into a single event. The source observables are
 * only subscribed to while the combined observable has subscribers. Once every "source" observable has
 * published a value, any new value published by one of them notifies the combined observable with the
 * result built by createCombinedResultFromArray from the latest values of all the observables.
 */
@SuppressWarnings("unchecked")
public abstract class SCRATCHObservableCombineTuple<TCombinedEventType> extends SCRATCHObservable<TCombinedEventType> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {

    /**
     * Subscribers attach to this inner observable. Its subscription listener starts and stops the
     * source subscriptions.
     */
    private final SCRATCHObservableImpl<TCombinedEventType> combinedEvent;
    private final SCRATCHObservable[] observables;
    /**
     * Transient, so source subscriptions are not serialized. readObject rebuilds them when
     * hasSubscriptions was true.
     */
    private transient volatile SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Serialized, so a deserialized copy knows whether it must resubscribe to the sources.
     */
    private volatile boolean hasSubscriptions;

    /**
     * See the documentation of SCRATCHObservableCombineLatest for more info.
     *
     * @param dispatchLastResultOnSubscribe True to dispatch the last combined result to new subscribers.
     */
    public SCRATCHObservableCombineTuple(boolean dispatchLastResultOnSubscribe, SCRATCHObservable... observables) {
        this(dispatchLastResultOnSubscribe, null, observables);
    }

    public SCRATCHObservableCombineTuple(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable... sourceObservables) {
        combinedEvent = new SCRATCHObservableImpl<TCombinedEventType>(dispatchLastResultOnSubscribe, dispatchQueue);
        // Registers for first-subscribe and last-unsubscribe notifications, which start and stop
        // the source subscriptions.
        combinedEvent.setWeakSubscriptionListener(this);

        observables = new SCRATCHObservable[sourceObservables.length];
        // Copies the caller's array, so later changes to it don't change the sources.
        System.arraycopy(sourceObservables, 0, observables, 0, sourceObservables.length);

        // subscribeToObservables calls subscribe on every element, so none may be null.
        Validate.noNullElements(observables);

        // On a new instance hasSubscriptions is false, so this does nothing here. It matters only
        // from readObject.
        initializeTransients();
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();

        initializeTransients();
    }

    private void initializeTransients() {
        // After deserialization subscriptionManager is always null, so this resubscribes exactly
        // when the serialized instance had subscribers.
        if (hasSubscriptions && subscriptionManager==null) {
            subscribeToObservables();
        }
    }

    @Override
    public Token subscribe(Callback<TCombinedEventType> callback) {
        return combinedEvent.subscribe(callback);
    }

    @Override
    public Token subscribe(Callback<TCombinedEventType> callback, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribe(callback, dispatchQueue);
    }

    @Override
    public Token subscribeOnce(Callback<TCombinedEventType> callback) {
        return combinedEvent.subscribeOnce(callback);
    }

    @Override
    public Token subscribeOnce(Callback<TCombinedEventType> callback, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribeOnce(callback, dispatchQueue);
    }

    @Override
    public Token subscribeWeak(Callback<TCombinedEventType> callback, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribeWeak(callback, dispatchQueue);
    }

    @Override
    public void cleanup() {
        combinedEvent.cleanup();
    }

    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription) {
        // Only the first subscriber starts the source subscriptions. Later subscribers share them.
        if (isFirstSubscription) {
            subscribeToObservables();
        }
    }

    @Override
    public synchronized void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender) {
        SCRATCHSubscriptionManager oldSubscriptionManager = subscriptionManager;

        // The fields are reset before the old manager is cancelled.
        subscriptionManager = null;
        hasSubscriptions = false;

        // Without this, the next first subscriber would receive a combined result from the
        // previous subscription period.
        combinedEvent.clearLastResult();

        oldSubscriptionManager.cancel();
    }

    /**
     * Subscribes to each observable, under a single subscription manager.
     */
    private void subscribeToObservables() {
        hasSubscriptions = true;
        SCRATCHSubscriptionManager newSubscriptionManager = (subscriptionManager = new SCRATCHSubscriptionManager());

        // Each subscription period gets a fresh array, so values from an earlier period never
        // count.
        final Object[] results = new Object[observables.length];
        // A private sentinel marks "no value yet". A source that publishes null still counts as
        // having published.
        final Object nullObject = new Object();

        if (results.length>0) {
            for (int index = 0; index < results.length; index++) {
                results[index] = nullObject;
            }

            int index = 0;
            for (final SCRATCHObservable observable : observables) {
                // Each callback keeps its own index, so each source writes only its own slot.
                newSubscriptionManager.add(observable.subscribe(new OnObservableNotifyEvent(results, nullObject, index)));
                index++;
            }

        } else {

            // Edge-case: no source observables, notify the combined event right away.
            notifyCombinedEvent(results);
        }
    }

    /**
     * Fires the combined event with the result built from the results array.
     *
     * @param results The latest values of the source observables.
     */
    private void notifyCombinedEvent(Object[] results) {
        combinedEvent.notifyEvent(createCombinedResultFromArray(results));
    }

    /**
     * Builds the combined event data from the latest values of the source observables.
     *
     * @param results The latest values of the source observables, in the order they were given.
     * @return The combined event data.
     */
    protected abstract TCombinedEventType createCombinedResultFromArray(Object[] results);

    /**
     * Stores the value of one source observable and notifies the combined event once all values are known.
     */
    private class OnObservableNotifyEvent implements SCRATCHObservable.Callback {
        private final Object[] results;
        private final Object nullObject;
        private final int observableIndex;

        OnObservableNotifyEvent(Object[] results, Object nullObject, int observableIndex) {
            this.results = results;
            this.nullObject = nullObject;
            this.observableIndex = observableIndex;
        }

        @Override
        public void onEvent(Token subscriptionToken, Object eventData) {
            // All callbacks of one period share this array. Locking it serializes the write and
            // the completeness check.
            synchronized (results) {
                results[observableIndex] = eventData;

                // Nothing fires until every slot holds a value, and after that every event fires.
                // With three sources, events from the first two notify nothing, the first event
                // from the third notifies, and any later event notifies.
                if (!resultsContainsNullObject()) {
                    notifyCombinedEvent(results);
                }
            }
        }

        private boolean resultsContainsNullObject() {
            boolean found = false;

            for (Object object : results) {
                if (object==nullObject) {
                    found = true;
                    break;
                }
            }

            return found;
        }
    }


 }
