/*
 * Concrete, instantiable form of ScratchEvent that adds nothing of its own. Its two constructors
 * pass the flag and the optional dispatch queue up unchanged.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

public class ScratchEventImpl<T> extends ScratchEvent<T>{

    public ScratchEventImpl(boolean dispatchLastResultOnSubscribe) {
        super(dispatchLastResultOnSubscribe);
    }

    public ScratchEventImpl(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue) {
        super(dispatchLastResultOnSubscribe, dispatchQueue);
    }
}
