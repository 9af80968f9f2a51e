/*
 * Single-value holder with a final field. Equality needs the exact same class and an equal or
 * both-null value, and clone is a shallow Object.clone copy.
 */
package ca.evtara.fiberemote.core.tuples;

import java.io.Serializable;

@SuppressWarnings({"ClassReferencesSubclass", "unchecked"})
public class Unit<A> implements Serializable, Cloneable {

    public final A value0;

    public Unit(A value0) {
        this.value0 = value0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Unit<?> unit = (Unit<?>) o;

        if (value0 != null ? !value0.equals(unit.value0) : unit.value0 != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is just the wrapped value's own hash, or 0 for null, with no extra mixing.
        int result = (value0 != null ? value0.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[" + value0 + "]";
    }

}
