package com.dralanor.itch.core;

/**
 * Supplies instances of T to a scope.
 */
public interface ItchProvider<T> {
    T get();
}
