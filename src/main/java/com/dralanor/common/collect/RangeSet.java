/*
 * Set of ranges supporting addition, removal and containment checks.
 */
package com.dralanor.common.collect;

public interface RangeSet<C extends Comparable> {
    void add(Range<C> range);

    void remove(Range<C> range);

    boolean encloses(Range<C> range);
}
