/*
 * Caches a VodProviderCollection per TV account in a StreamStore, serialized through the Fonse
 * object streams. saveToCache writes on the calling thread. Reading is done by an operation that
 * createNewFetchVodProvidersFromCacheOperation builds on the same queues. Both sides derive the
 * stream name from the account id in the same way, so a read finds only what a save for that
 * account wrote. A stream that holds null or cannot be read is deleted, and a read that yields no
 * collection ends in a 404 error result.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperation;
import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;
import ca.evtara.fiberemote.vod.fetch.FetchVodProvidersOperation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalVodProvidersCache
{
    private final StreamStore streamStore;
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;

    public static class LocalCacheFetchVodProvidersOperationImpl extends FonseScratchOperation<VodProviderCollection> implements FetchVodProvidersOperation
    {
        private final StreamStore streamStore;
        private String streamName;

        public LocalCacheFetchVodProvidersOperationImpl(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore, String streamName)
        {
            super(operationQueue, dispatchQueue);
            this.streamStore = streamStore;
            this.streamName = streamName;
        }

        @Override
        protected void internalRun()
        {
            // A null stream skips reading entirely and falls through to the error result below.
            InputStream inputStream = streamStore.openInputStream(streamName);
            if (inputStream != null)
            {
                try
                {
                    FonseObjectInputStream dataInput = new FonseObjectInputStream(inputStream);
                    try
                    {
                        Object readObject = dataInput.readObject();
                        // A non-null object of another type is left in the store and only leads to
                        // the error result; a null object deletes the stream.
                        if (readObject != null)
                        {
                            if (readObject instanceof VodProviderCollection)
                            {
                                VodProviderCollection vodProviderCollection = (VodProviderCollection) readObject;
                                dispatchSuccessResult(vodProviderCollection);
                            }
                        }
                        else
                        {
                            streamStore.deleteStream(streamName);
                        }
                    }
                    finally
                    {
                        dataInput.close();
                    }
                }
                catch (IOException e)
                {
                    try
                    {
                        // The raw stream is closed here as well, because the object stream may
                        // have failed during construction and never wrapped it. Close errors are
                        // ignored.
                        inputStream.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                    // Unreadable data is removed so that the next read does not fail on it again.
                    streamStore.deleteStream(streamName);
                }
            }

            // Reached with nothing dispatched when the stream is missing, holds null or another
            // type, or failed to read; each of these ends in the 404 error.
            if (!resultDispatched)
            {
                dispatchCannotLoadFromCacheError();
            }
        }

        private void dispatchCannotLoadFromCacheError()
        {
            dispatchOperationResultWithError(new ca.evtara.fiberemote.core.epg.entity.Error(404, "Cannot load VodProviders from cache", ""));
        }
    }

    public LocalVodProvidersCache(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore)
    {
        this.streamStore = streamStore;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    public FetchVodProvidersOperation createNewFetchVodProvidersFromCacheOperation(String tvAccountId)
    {
        return new LocalCacheFetchVodProvidersOperationImpl(operationQueue, dispatchQueue, streamStore, getStreamNameForTvAccountChannelsCache(tvAccountId));
    }

    private String getStreamNameForTvAccountChannelsCache(String tvAccountId)
    {
        // For example, account 42 gives "ca.evtara.fiberemote.vod.LocalVodProvidersCache.42.cache".
        // Renaming the class changes every key, so existing caches are no longer found.
        return getClass().getName() + "." + tvAccountId + ".cache";
    }

    public void saveToCache(String tvAccountId, VodProviderCollection vodProviderCollection)
    {
        String streamName = getStreamNameForTvAccountChannelsCache(tvAccountId);
        OutputStream outputStream = streamStore.createOutputStream(streamName);
        try
        {
            FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);
            objectOutputStream.writeObject(vodProviderCollection);
            // close runs only after a successful write; on failure the raw stream is closed in the
            // catch instead.
            objectOutputStream.close();
        }
        catch (IOException e)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException ignored)
            {
            }
            // The partly written stream is deleted before rethrowing, so a later read finds no
            // truncated entry. The caller receives the IOException wrapped in an unchecked
            // RuntimeException.
            streamStore.deleteStream(streamName);
            throw new RuntimeException(e);
        }
    }
}
