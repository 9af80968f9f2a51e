/*
 * Stores and loads EPG channel data per TV account in a stream store, under a stream name built
 * from the class name and the account id. saveEpgChannelsToCache serializes an executed fetch
 * result's success value to that stream. createNewFetchFromCacheOperation returns an operation
 * given the same name, so the two pair up by name.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.cache.LocalCache;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.operation.AbstractLocalStorageOperation;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.io.IOException;
import java.io.OutputStream;

public class LocalEpgChannelsCache extends LocalCache
{

    public LocalEpgChannelsCache(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, final StreamStore streamStore)
    {
        super(operationQueue, dispatchQueue, streamStore);
    }

    /**
     * Adds only createEmptyOperationResult to its base class, which receives the stream store and
     * stream name.
     */
    public static class LocalCacheFetchEpgChannelsOperationImpl extends AbstractLocalStorageOperation<EpgChannelsData> implements FetchEpgChannelsOperation
    {

        public LocalCacheFetchEpgChannelsOperationImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore, String streamName)
        {
            super(operationQueue, dispatchQueue, streamStore, streamName);
        }

        /**
         * Gives the base class a fresh, empty result typed for EpgChannelsData.
         */
        @Override
        protected SCRATCHOperationResult<EpgChannelsData> createEmptyOperationResult()
        {
            return new SCRATCHOperationResultResponse<EpgChannelsData>();
        }
    }

    public FetchEpgChannelsOperation createNewFetchFromCacheOperation(String tvAccountId)
    {
        return new LocalCacheFetchEpgChannelsOperationImpl(operationQueue, dispatchQueue, streamStore, getStreamNameForTvAccountChannelsCache(tvAccountId));
    }

    /**
     * Uses the runtime class name, so a subclass writes under a different name. Example: account
     * 42 on this class gives ca.evtara.fiberemote.core.epg.impl.LocalEpgChannelsCache.42.cache. A
     * null id becomes the text null.
     */
    private String getStreamNameForTvAccountChannelsCache(String tvAccountId)
    {
        return this.getClass().getName() + "." + tvAccountId + ".cache";
    }

    public void saveEpgChannelsToCache(String tvAccountId, SCRATCHOperationResult<EpgChannelsData> fetchEpgChannelsOperationResult)
    {
        // A result that is not executed is ignored: no stream is opened and any earlier cache
        // stays.
        if (fetchEpgChannelsOperationResult.isExecuted())
        {
            String streamName = getStreamNameForTvAccountChannelsCache(tvAccountId);
            OutputStream outputStream = streamStore.createOutputStream(streamName);

            try
            {
                FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);
                objectOutputStream.writeObject(fetchEpgChannelsOperationResult.getSuccessValue());
                objectOutputStream.close();
            }
            catch (IOException e)
            {
                try
                {
                    // Closes the raw stream so it is not left open after a failed write.
                    outputStream.close();
                }
                catch (IOException ignored)
                {
                    // The original write error is the one reported.
                }
                // Rethrown unchecked, so callers see the failure without a checked exception in
                // the signature.
                throw new RuntimeException(e);
            }
        }
    }


}
