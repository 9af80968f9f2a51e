/*
 * Two-value holder with final fields. equals requires the exact same class and equal components,
 * with null equal only to null. hashCode folds both components with multiplier 31, and clone is
 * the shallow Object.clone copy.
 */
package ca.evtara.fiberemote.core.tuples;

import java.io.Serializable;

@SuppressWarnings({"ClassReferencesSubclass", "unchecked"})
public class Pair<A, B> implements Serializable, Cloneable {

    public final A value0;
    public final B value1;

    public Pair(A value0, B value1) {
        this.value0 = value0;
        this.value1 = value1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pair<?, ?> pair = (Pair<?, ?>) o;

        if (value0 != null ? !value0.equals(pair.value0) : pair.value0 != null) return false;
        if (value1 != null ? !value1.equals(pair.value1) : pair.value1 != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (value0 != null ? value0.hashCode() : 0);
        // Example: ("a", "b") gives 97, then 31*97+98 = 3105; order matters, so ("b", "a") gives
        // 31*98+97 = 3135.
        result = 31 * result + (value1 != null ? value1.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[" + value0 + ", " + value1 + "]";
    }
}
