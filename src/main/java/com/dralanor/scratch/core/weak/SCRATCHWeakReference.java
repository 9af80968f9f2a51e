package com.dralanor.scratch.core.weak;

/**
 * Each platform supplies its own weak reference implementation through the shared factory below.
 */
public abstract class SCRATCHWeakReference<T> {
    static class NotImplementedFactory implements Factory {
        
    }

    public interface Factory {
        
    }

    /**
     * Holds NotImplementedFactory until other code assigns a factory; the field is public, static
     * and mutable.
     */
    public static Factory factory = new NotImplementedFactory();
}
