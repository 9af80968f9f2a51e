/*
 * Contract for a single cached value, read with get and replaced with set.
 */
package ca.evtara.fiberemote.core.cache;

public interface PersistedObjectCache<T> {
    T get();

    void set(T newValue);
}
