/*
 * Stores and reloads a VodProviderCollection per TV account as a serialized stream in a
 * StreamStore. saveToCache writes the collection under a name derived from the account id.
 * createNewFetchVodProvidersFromCacheOperation returns an operation that reads that name back and
 * dispatches either the collection or an error. A stream that cannot be read, or that does not
 * hold a collection, is deleted so a later save starts fresh.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalVodProvidersCache
{
    /**
     * An operation that reads one named stream. It dispatches success with the cached collection,
     * or an error when the stream is absent, unreadable or holds another type.
     */
    public static class LocalCacheFetchVodProvidersOperationImpl extends SCRATCHBaseOperation<VodProviderCollection> implements FetchVodProvidersOperation
    {
        private final StreamStore streamStore;

        private final String streamName;

        public LocalCacheFetchVodProvidersOperationImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore, String streamName)
        {
            super(operationQueue, dispatchQueue);
            this.streamStore = streamStore;
            this.streamName = streamName;
        }

        @Override
        protected void internalRun()
        {
            // A null stream means nothing is cached under this name. The read is skipped and the
            // error below is dispatched.
            InputStream inputStream = streamStore.openInputStream(streamName);
            if (inputStream != null)
            {
                try
                {
                    FonseObjectInputStream dataInput = new FonseObjectInputStream(inputStream);
                    try
                    {
                        Object readObject = dataInput.readObject();
                        // Anything other than a VodProviderCollection, including null, dispatches
                        // nothing here and causes the stream to be removed.
                        if (readObject != null && readObject instanceof VodProviderCollection)
                        {
                            VodProviderCollection vodProviderCollection = (VodProviderCollection) readObject;
                            dispatchSuccess(vodProviderCollection);
                        }
                        else
                        {
                            // Recreate file, something wrong happened
                            streamStore.deleteStream(streamName);
                        }
                    }
                    finally
                    {
                        // Closing in finally happens even when readObject throws, before the catch
                        // below handles the IOException.
                        dataInput.close();
                    }
                }
                catch (IOException e)
                {
                    // if inputStream is empty or damaged, generate exception
                    SCRATCHIOUtils.closeQuietly(inputStream);
                    streamStore.deleteStream(streamName);
                }
            }

            // This check covers every path that did not dispatch success: a missing stream, a
            // wrong type or a read failure all end with the cache error. A success that was
            // already dispatched is not followed by an error.
            if (!resultDispatched.get())
            {
                dispatchCannotLoadFromCacheError();
            }
        }

        private void dispatchCannotLoadFromCacheError()
        {
            // Failures are reported as an Error with code 404 and the message below, not as a
            // thrown exception.
            dispatchOperationResultWithError(new ca.evtara.fiberemote.core.Error(404, "Cannot load VodProviders from cache", ""));
        }
    }

    private final StreamStore streamStore;

    private final SCRATCHOperationQueue operationQueue;

    private final SCRATCHDispatchQueue dispatchQueue;

    public LocalVodProvidersCache(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore)
    {
        this.streamStore = streamStore;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    /**
     * Each call returns a new operation. The stream it reads matches the one saveToCache writes
     * for the same account, because both derive the name through
     * getStreamNameForTvAccountChannelsCache.
     */
    public FetchVodProvidersOperation createNewFetchVodProvidersFromCacheOperation(final String tvAccountId)
    {
        return new LocalCacheFetchVodProvidersOperationImpl(operationQueue, dispatchQueue, streamStore, getStreamNameForTvAccountChannelsCache(tvAccountId));
    }

    private String getStreamNameForTvAccountChannelsCache(String tvAccountId)
    {
        // Uses the runtime class name. For example, account "123" gives
        // "ca.evtara.fiberemote.core.vod.LocalVodProvidersCache.123.cache".
        return getClass().getName() + "." + tvAccountId + ".cache";
    }

    public void saveToCache(String tvAccountId, VodProviderCollection vodProviderCollection)
    {
        String streamName = getStreamNameForTvAccountChannelsCache(tvAccountId);
        // The stream receives the serialized collection. On success the object stream is closed
        // inside the try, and the finally block then closes the underlying stream again quietly.
        OutputStream outputStream = streamStore.createOutputStream(streamName);
        try
        {
            FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);

            objectOutputStream.writeObject(vodProviderCollection);
            objectOutputStream.close();
        }
        catch (IOException e)
        {
            // Write failures reach the caller unchecked instead of being ignored.
            // The partial file is closed and deleted first, so no truncated cache is left behind.
            SCRATCHIOUtils.closeQuietly(outputStream);
            streamStore.deleteStream(streamName);
            throw new RuntimeException(e);
        }
        finally
        {
            SCRATCHIOUtils.closeQuietly(outputStream);
        }
    }
}
