/*
 * A SCRATCHWeakReference subclass that only passes its referent to the superclass. Its constructor
 * is private, so the nested Factory is the only way to create one.
 */
package ca.evtara.fiberemote.weak;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

public class AndroidScratchWeakReference<T> extends SCRATCHWeakReference<T> {

    private AndroidScratchWeakReference(T reference) {
        super(reference);
    }

    public static class Factory implements SCRATCHWeakReference.Factory {
        @Override
        public <U> SCRATCHWeakReference<U> createWeakReference(U reference) {
            return new AndroidScratchWeakReference<U>(reference);
        }
    }
}
