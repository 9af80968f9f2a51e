/*
 * Marks whether a range's ends are open or closed.
 */
package com.dralanor.common.collect;

public enum BoundType {
    OPEN,
    CLOSED
}
