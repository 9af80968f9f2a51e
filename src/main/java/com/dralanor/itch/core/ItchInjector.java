package com.dralanor.itch.core;

/**
 * Fills the dependencies of an already constructed T from the scope it was created with.
 */
public abstract class ItchInjector<T> {
    protected final ItchScope itchScope;

    protected ItchInjector(ItchScope itchScope) {
        this.itchScope = itchScope;
    }

    public abstract void inject(T object);
}
