/*
 * A serializable command that reports through an observable whether it can run, and runs on
 * execute().
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface Executable extends Serializable
{
    SCRATCHObservable<Boolean> canExecute();

    void execute();

    interface Callback<T extends Executable> extends Serializable
    {
        void onExecute(T executable);
    }

    /**
     * Declared with the raw type, so this one shared no-op instance serves any Executable type.
     */
    NoCallback NOOP_CALLBACK = new NoCallback();

    class NoCallback<T extends Executable> implements Callback<T>
    {
        @Override
        public void onExecute(T executable)
        {
            // does nothing
        }
    }
}
