/*
 * Abstract base class that holds an operation queue, a dispatch queue and a stream store for
 * subclasses to share. The constructor stores them as given without any null checks.
 */
package ca.evtara.fiberemote.core.cache;

import ca.evtara.fiberemote.core.StreamStore;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public abstract class LocalCache {

    protected final StreamStore streamStore;
    protected final SCRATCHOperationQueue operationQueue;
    protected final SCRATCHDispatchQueue dispatchQueue;

    public LocalCache(SCRATCHOperationQueue operationQueue,
                      SCRATCHDispatchQueue dispatchQueue,
                      StreamStore streamStore) {
        this.streamStore = streamStore;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }
}
