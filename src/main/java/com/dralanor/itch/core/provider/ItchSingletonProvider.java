package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchProvider;

/**
 * Hands out one instance: either the one given, or the first one the wrapped provider creates.
 */
public class ItchSingletonProvider<T> implements ItchProvider<T> {
    private ItchProvider<? extends T> provider;
    private T instance;

    public ItchSingletonProvider(ItchProvider<? extends T> provider) {
        this.provider = provider;
    }

    public ItchSingletonProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public synchronized T get() {
        // The wrapped provider is dropped once used, so it is never asked twice.
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
