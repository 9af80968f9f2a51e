package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;

/**
 * Implements the combineLatest reactive pattern indirectly using Tuples.
 *
 * See SCRATCHObservableCombineLatest for more info about the combineLatest pattern.
 *
 * Combines the results from two SCRATCHObservables into a single PairValue event. Once both "source"
 * observables have published a value, any new value published by one of them notifies the combined
 * observable with the latest values from both observables.
 */
@SuppressWarnings("unchecked")
public class SCRATCHObservableCombinePair<T1, T2> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombinePair.PairValue<T1, T2>> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {


    public SCRATCHObservableCombinePair(SCRATCHObservable<T1> o1, SCRATCHObservable<T2> o2) {
        this(null, o1, o2);
    }

    public SCRATCHObservableCombinePair(SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T1> o1, SCRATCHObservable<T2> o2) {
        // Pairs always dispatch the last combined pair to new subscribers.
        super(true, dispatchQueue, o1, o2);
    }

    @Override
    protected PairValue<T1, T2> createCombinedResultFromArray(Object[] results) {
        // Slot 0 holds the latest value of o1 and slot 1 that of o2. The casts are unchecked.
        return new PairValue<T1, T2>((T1)results[0], (T2)results[1]);
    }

    /**
     * Immutable pair with value equality over both members. A null member equals only null.
     */
    public static class PairValue<T1, T2> implements Serializable {
        private final T1 first;
        private final T2 second;

        public PairValue(T1 first, T2 second) {
            this.first = first;
            this.second = second;
        }

        public T1 first() {
            return first;
        }

        public T2 second() {
            return second;
        }

        @Override
        public String toString() {
            return "PairValue{" +
                    "first=" + first +
                    ", second=" + second +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = true;

            if (this == o) {
                equal = true;
            } else if (o == null || getClass() != o.getClass()) {
                equal = false;
            } else {
                PairValue<?, ?> pairValue = (PairValue<?, ?>) o;

                if (first != null ? !first.equals(pairValue.first) : pairValue.first != null) {
                    equal = false;
                } else if (second != null ? !second.equals(pairValue.second) : pairValue.second != null) {
                    equal = false;
                }
            }

            return equal;
        }

        @Override
        public int hashCode() {
            int result = first != null ? first.hashCode() : 0;
            // Consistent with equals, and a null member counts as 0. For example, member hashes 1
            // and 2 give 31 * 1 + 2 = 33.
            result = 31 * result + (second != null ? second.hashCode() : 0);

            return result;
        }
    }


 }
