package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for operations that load one serialized object from the named stream of a stream store and
 * report it as the result.
 */
public abstract class AbstractLocalStorageOperation<T> extends SCRATCHAbstractOperation<T> {

    protected final StreamStore streamStore;
    protected final String streamName;

    public AbstractLocalStorageOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore, String streamName) {
        super(operationQueue, dispatchQueue);
        this.streamStore = streamStore;
        this.streamName = streamName;
    }

    @Override
    protected void internalRun() {
        // A null stream means nothing is stored under this name; that case falls through to the
        // cache error below.
        InputStream inputStream = streamStore.openInputStream(streamName);
        
        if (inputStream != null) {
            try {
                final FonseObjectInputStream dataInput = new FonseObjectInputStream(inputStream);
                try {
                    Object readObject = dataInput.readObject();
                    if (readObject != null)  {
                        @SuppressWarnings("unchecked")
                        T operationResult = (T) readObject;
                        dispatchSuccess(operationResult);
                    } else {
                        // A stored null is not a usable result, so the stream is deleted and the
                        // cache error below is reported.
                        streamStore.deleteStream(streamName);
                    }
                    
                } finally {
                    dataInput.close();
                }
            } catch (IOException e) {
                // A stream that cannot be read is deleted; the cache error below then becomes the
                // result.
                SCRATCHIOUtils.closeQuietly(inputStream);
                streamStore.deleteStream(streamName);
            }
        }

        // This covers a missing stream, a stored null and a read failure; only a successful
        // dispatch above skips the error.
        if (!resultDispatched.get()) {
            dispatchCannotLoadFromCacheError();
        }
    }

    private void dispatchCannotLoadFromCacheError() {
        // Every cache miss is reported as one error with code 404, whatever T is.
        dispatchOperationResultWithError(new ca.evtara.fiberemote.core.Error(404, "Cannot load EpgChannels from cache", ""));
    }

}
