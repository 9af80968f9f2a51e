/*
 * An Executable that forwards execute to an optional callback; without a callback it reports that
 * it cannot execute, and execute does nothing.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class NotifyAfterCloseEvent implements Executable {

    private final Executable.Callback<NotifyAfterCloseEvent> callback;

    public NotifyAfterCloseEvent() {
        this(null);
    }

    public NotifyAfterCloseEvent(Executable.Callback<NotifyAfterCloseEvent> callback) {
        this.callback = callback;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // Returns a new observable on each call, whose value reflects whether a callback was
        // supplied.
        return new SCRATCHObservableImpl<>(true, callback != null);
    }

    @Override
    public void execute() {
        if (callback != null) {
            callback.onExecute(this);
        }
    }
}
