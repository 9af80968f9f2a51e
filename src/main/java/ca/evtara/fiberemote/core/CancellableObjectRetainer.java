/*
 * Holds a strong reference to one object until cancel() drops it; calling cancel again just sets
 * null again.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

public class CancellableObjectRetainer<T> implements SCRATCHCancelable {

    private T retainedObject;

    public CancellableObjectRetainer(T o) {
        this.retainedObject = o;
    }

    @Override
    public void cancel() {
        this.retainedObject = null;
    }

}
