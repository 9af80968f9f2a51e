package com.dralanor.scratch.core.operation;

/**
 * Holds one value that a callback sets and its caller reads later, possibly from another thread.
 */
public class SCRATCHCapture<T> {

    private volatile T value;

    public SCRATCHCapture() {
    }

    public SCRATCHCapture(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
