package com.dralanor.common.collect;

/**
 * Base of the RangeSet implementations.
 */
public abstract class AbstractRangeSet<C extends Comparable> implements RangeSet<C> {
}
