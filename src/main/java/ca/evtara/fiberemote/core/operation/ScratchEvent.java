/*
 * Abstract app-side base for library observables. Both constructors pass the
 * dispatchLastResultOnSubscribe flag, and optionally a dispatch queue, straight to the library
 * class unchanged.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

public abstract class ScratchEvent<T> extends SCRATCHObservableImpl<T> {
    public ScratchEvent(boolean dispatchLastResultOnSubscribe) {
        super(dispatchLastResultOnSubscribe);
    }

    public ScratchEvent(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue) {
        super(dispatchLastResultOnSubscribe, dispatchQueue);
    }
}
