package com.dralanor.scratch.core.weak;

import java.lang.ref.WeakReference;

/**
 * Each platform supplies its own weak reference implementation through the shared factory below.
 */
public abstract class SCRATCHWeakReference<T> {
    /**
     * Fails each call until a platform assigns its factory.
     */
    static class NotImplementedFactory implements Factory {
        @Override
        public <U> SCRATCHWeakReference<U> createWeakReference(U reference) {
            throw new IllegalStateException("Please set a weak reference factory before using SCRATCHWeakReference");
        }
    }

    public interface Factory {
        <U> SCRATCHWeakReference<U> createWeakReference(U reference);
    }

    /**
     * Holds NotImplementedFactory until other code assigns a factory; the field is public, static
     * and mutable.
     */
    public static Factory factory = new NotImplementedFactory();

    /**
     * Does not keep the referent from being garbage collected.
     */
    protected final WeakReference<T> reference;

    protected SCRATCHWeakReference(T reference) {
        this.reference = new WeakReference<T>(reference);
    }
}
