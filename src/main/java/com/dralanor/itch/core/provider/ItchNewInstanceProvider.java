package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchProvider;

/**
 * A provider whose get creates a new instance on every call. Registered as a singleton, the scope
 * wraps it so that only the first instance is created.
 */
public abstract class ItchNewInstanceProvider<T> implements ItchProvider<T> {
    @Override
    public abstract T get();
}
