/*
 * Three-value holder with final fields, with equality, hashing and text built from all three
 * components in order. Nulls compare equal only to nulls and hash as 0. clone is the shallow
 * Object.clone, so the copy shares the same component objects.
 */
package ca.evtara.fiberemote.core.tuples;

import java.io.Serializable;

@SuppressWarnings({"ClassReferencesSubclass", "unchecked"})
public class Triplet<A, B, C> implements Serializable, Cloneable {

    public final A value0;
    public final B value1;
    public final C value2;

    public Triplet(A value0, B value1, C value2) {
        this.value0 = value0;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Triplet, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Triplet<?, ?, ?> triplet = (Triplet<?, ?, ?>) o;

        if (value0 != null ? !value0.equals(triplet.value0) : triplet.value0 != null) return false;
        if (value1 != null ? !value1.equals(triplet.value1) : triplet.value1 != null) return false;
        if (value2 != null ? !value2.equals(triplet.value2) : triplet.value2 != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: components "a", null, "b" give 97, then 31*97+0 = 3007, then 31*3007+98 =
        // 93315.
        int result = (value0 != null ? value0.hashCode() : 0);
        result = 31 * result + (value1 != null ? value1.hashCode() : 0);
        result = 31 * result + (value2 != null ? value2.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[" + value0 + ", " + value1 + ", " + value2 + "]";
    }

}
