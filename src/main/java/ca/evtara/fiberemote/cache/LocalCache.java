/*
 * Abstract base that keeps the stream store, operation queue and dispatch queue given to its
 * constructor in final protected fields for subclasses to use; it adds no behaviour.
 */
package ca.evtara.fiberemote.cache;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;

public abstract class LocalCache {
    protected final StreamStore streamStore;

    protected final OperationQueue operationQueue;

    protected final DispatchQueue dispatchQueue;

    public LocalCache(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore)  {
        this.streamStore = streamStore;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }
}
