/*
 * Holds a lower and an upper comparable bound plus a bound type, checked at construction so the
 * lower never exceeds the upper. It answers containment between ranges, orders ranges by lower
 * bound, and renders interval notation with brackets chosen by the bound type.
 */
package com.dralanor.common.collect;

public class Range<C extends Comparable> implements Comparable {
    private BoundType boundType;
    private C lowerBound;
    private C upperBound;

    public static <C extends Comparable<?>> Range<C> open(final C lower, final C upper) {
        return new Range<C>(BoundType.OPEN, lower, upper);
    }

    public static <C extends Comparable<?>> Range<C> closed(final C lower, final C upper) {
        return new Range<C>(BoundType.CLOSED, lower, upper);
    }

    /**
     * The bound type is stored before the check so the error text built by toString(lower, upper)
     * can choose its brackets; closed(5, 2) throws with "Invalid range: [5, 2]".
     */
    private Range(BoundType boundType, C lowerBound, C upperBound) {
        this.boundType = boundType;

        if (lowerBound.compareTo(upperBound) > 0) {
            throw new IllegalArgumentException("Invalid range: " + toString(lowerBound, upperBound));
        }

        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Equal bounds count as empty whatever the bound type, so closed(3, 3) and open(3, 3) are both
     * empty.
     */
    public boolean isEmpty() {
        return lowerBound.equals(upperBound);
    }

    /**
     * Compares bounds only, inclusive at both ends and ignoring bound types: [1, 10] encloses [1,
     * 10] and [2, 5] but not [0, 5].
     */
    public boolean encloses(Range<C> other) {
        return (lowerBound.compareTo(other.lowerBound) <= 0)
                && (upperBound.compareTo(other.upperBound) >= 0);
    }

    @Override
    public String toString() {
        return toString(lowerBound, upperBound);
    }

    public C getLowerBound() {
        return lowerBound;
    }

    public C getUpperBound() {
        return upperBound;
    }

    /**
     * Orders by lower bound alone, so ranges with equal lower bounds compare as 0 whatever their
     * upper bounds.
     */
    @Override
    public int compareTo(Object object) {
        return lowerBound.compareTo(((Range) object).getLowerBound());
    }

    private String toString(final C lowerBound, final C upperBound) {
        StringBuilder stringBuilder = new StringBuilder(16);

        switch (boundType) {
            case OPEN:
                stringBuilder.append("(");
                break;
            case CLOSED:
                stringBuilder.append("[");
                break;
        }

        stringBuilder.append(lowerBound);
        stringBuilder.append(", ");
        stringBuilder.append(upperBound);

        switch (boundType) {
            case OPEN:
                stringBuilder.append(")");
                break;
            case CLOSED:
                stringBuilder.append("]");
                break;
        }

        return stringBuilder.toString();
    }
}
