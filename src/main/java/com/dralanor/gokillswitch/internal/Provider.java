package com.dralanor.gokillswitch.internal;

/**
 * Supplies a value when it is needed, which may be null when it is no longer available.
 */
public interface Provider<T> {
    T get();
}
