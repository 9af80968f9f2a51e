/*
 * Combines the latest values of three source observables into one immutable TripleValue.
 * SCRATCHObservableCombineTuple stores each source's latest value and calls
 * createCombinedResultFromArray once all three have published. Both constructors pass true to it,
 * so a new subscriber is sent the last combined triple.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;

/**
 * Implements the combineLatest reactive pattern indirectly using Tuples.
 *
 * See SCRATCHObservableCombineLatest for more info about the combineLatest pattern.
 *
 * Combines the results from three SCRATCHObservables into a single TripleValue event. Once all "source"
 * observables have published a value, any new value published by one of them notifies the combined
 * observable with the latest values from all the observables.
 */
@SuppressWarnings("unchecked")
public class SCRATCHObservableCombineTriple<T1, T2, T3> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombineTriple.TripleValue<T1, T2, T3>> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {


    public SCRATCHObservableCombineTriple(SCRATCHObservable<T1> o1, SCRATCHObservable<T2> o2, SCRATCHObservable<T3> o3) {
        this(null, o1, o2, o3);
    }

    public SCRATCHObservableCombineTriple(SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T1> o1, SCRATCHObservable<T2> o2, SCRATCHObservable<T3> o3) {
        super(true, dispatchQueue, o1, o2, o3);
    }

    @Override
    protected TripleValue<T1, T2, T3> createCombinedResultFromArray(Object[] results) {
        // Indexes 0, 1 and 2 follow the constructor's argument order o1, o2, o3; because of
        // erasure the casts do nothing at runtime, so a wrong type only fails where a caller reads
        // the value.
        return new TripleValue<T1, T2, T3>((T1)results[0], (T2)results[1], (T3)results[2]);
    }

    public static class TripleValue<T1, T2, T3> implements Serializable {
        private final T1 first;
        private final T2 second;
        private final T3 third;


        public TripleValue(T1 first, T2 second, T3 third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public T1 first() {
            return first;
        }

        public T2 second() {
            return second;
        }

        public T3 third() {
            return third;
        }

        @Override
        public String toString() {
            return "TripleValue{" +
                    "first=" + first +
                    ", second=" + second +
                    ", third=" + third +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            // result stays false unless the identity check passes or all three fields match, so a
            // null argument or another class gives false.
            boolean result = false;
            boolean equal = true;

            if (this == o) {
                result = true;
            } else if (o == null || getClass() != o.getClass()) {
                equal = false;
            } else {

                TripleValue<?, ?, ?> that = (TripleValue<?, ?, ?>) o;

                // Fields are compared in the order first, second, third, stopping at the first
                // mismatch; a null field equals only a null field.
                if (first != null ? !first.equals(that.first) : that.first != null) {
                    equal = false;
                } else if (second != null ? !second.equals(that.second) : that.second != null) {
                    equal = false;
                } else if (third != null ? !third.equals(that.third) : that.third != null) {
                    equal = false;
                }

                result = equal;
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Fields are mixed with the multiplier 31, and a null field counts as 0 so that the
            // hash agrees with equals; for field hashes 1, 2 and 3 the result is (1*31+2)*31+3 =
            // 1026.
            int result = (first != null ? first.hashCode() : 0);
            result = 31 * result + (second != null ? second.hashCode() : 0);

            result = 31 * result + (third != null ? third.hashCode() : 0);
            return result;
        }
    }


 }
