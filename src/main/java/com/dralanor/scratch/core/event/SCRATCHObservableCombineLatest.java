package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the combineLatest reactive pattern.
 *
 * Combines the results from two (or more) SCRATCHObservables into a single event. Once every "source"
 * observable has published a value, any new value published by one of them notifies the combined
 * observable with the latest values from all the observables.
 *
 *
 * Usage example:
 *
 * SCRATCHObservable<String> observable1 = yourObservable1();
 * SCRATCHObservable<String> observable2 = yourObservable2();
 *
 * SCRATCHObservableCombineLatest.Builder combineLatestBuilder = new SCRATCHObservableCombineLatest.Builder();
 * SCRATCHObservableCombineLatest.TypedValue<String> observable1Format = combineLatestBuilder.addObservable(observable1);
 * SCRATCHObservableCombineLatest.TypedValue<String> observable2Format = combineLatestBuilder.addObservable(observable2);
 * SCRATCHObservableCombineLatest observableCombined = combineLatestBuilder.build();
 *
 * SCRATCHObservable.Token token = observableCombined.subscribe((token, eventData) -> {
 *     Object[] data = (Object[])eventData;
 *
 *     String valueFromObservable1 = observable1Format.getFromArray(data);
 *     String valueFromObservable2 = observable2Format.getFromArray(data);
 * });
 *
 */
@SuppressWarnings("unchecked")
public class SCRATCHObservableCombineLatest extends SCRATCHObservableCombineTuple<Object[]> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {

    /**
     * SCRATCHObservableCombineLatest. See the documentation of SCRATCHObservableCombineLatest for more info.
     *
     * Use the internal "TypedValue" class, and its getFromArray(result), to retrieve the expected object values.
     *
     * @param dispatchLastResultOnSubscribe True to dispatch the last combined result to new subscribers.
     */
    public SCRATCHObservableCombineLatest(boolean dispatchLastResultOnSubscribe, SCRATCHObservable... observables) {
        this(dispatchLastResultOnSubscribe, null, observables);
    }

    public SCRATCHObservableCombineLatest(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable... observables) {
        super(dispatchLastResultOnSubscribe, dispatchQueue, observables);
    }

    public static SCRATCHObservableCombineLatest newFromList(List<? extends SCRATCHObservable> observableList) {
        // Builder-made instances always dispatch the last combined result to new subscribers. The
        // array keeps the list order, so slot i of each result comes from the i-th observable of
        // the list.
        return new SCRATCHObservableCombineLatest(true, null, observableList.toArray(new SCRATCHObservable[observableList.size()]));
    }

    @Override
    protected Object[] createCombinedResultFromArray(Object[] results) {
        // The array is returned as-is. The same array is reused for every notification of one
        // subscription period and is updated in place by later source events.
        return results;
    }

    /**
     * TypedValue, The dataIndex into the results array
     */
    public static class TypedValue<T> {
        private int dataIndex;

        public TypedValue(int dataIndex) {
            this.dataIndex = dataIndex;
        }

        public T getFromArray(Object[] objectArray) {
            return (T)objectArray[dataIndex];
        }
    }

    /**
     * Builder class used for combine latest
     */
    public static class Builder {
        List<SCRATCHObservable> observableList = new ArrayList<SCRATCHObservable>();

        public<T> TypedValue<T> addObservable(SCRATCHObservable<T> observable) {
            // The index is taken before the add, so the first observable gets 0, the second 1, and
            // so on, matching the array order in build().
            TypedValue<T> combineLatestCapture = new TypedValue<T>(observableList.size());
            observableList.add(observable);
            return combineLatestCapture;
        }

        public SCRATCHObservableCombineLatest build() {
            // Each call builds a new combined observable from the observables added so far, and
            // the builder keeps its list.
            return SCRATCHObservableCombineLatest.newFromList(observableList);
        }
    }


 }
