/*
 * Stores and reloads EPG channel fetch results for each TV account through the stream store passed
 * to the constructor. saveEpgChannelsToCache serializes an executed
 * FetchEpgChannelsOperationResult with FonseObjectOutputStream into a stream whose name is built
 * from the runtime class name and the account id. createNewFetchFromCacheOperation builds a
 * storage operation bound to that same stream name. Because both paths use one name helper, a save
 * and a later fetch for the same tvAccountId work on one stream.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.cache.LocalCache;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.operation.AbstractLocalStorageOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;

import java.io.IOException;
import java.io.OutputStream;

public class LocalEpgChannelsCache extends LocalCache
{

    public LocalEpgChannelsCache(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore)
    {
        super(operationQueue, dispatchQueue, streamStore);
    }

    public FetchEpgChannelsOperation createNewFetchFromCacheOperation(String tvAccountId)
    {
        // The operation is only built here, bound to the stream name that saveEpgChannelsToCache
        // writes for the same tvAccountId.
        return new LocalCacheFetchEpgChannelsOperationImpl(operationQueue, dispatchQueue, streamStore, getStreamNameForTvAccountChannelsCache(tvAccountId));
    }
    
    /**
     * The stream name comes from the runtime class name, so a subclass reads and writes different
     * streams. For example, account "42" maps to
     * "ca.evtara.fiberemote.epg.impl.LocalEpgChannelsCache.42.cache".
     */
    private String getStreamNameForTvAccountChannelsCache(String tvAccountId)
    {
        return this.getClass().getName() + "." + tvAccountId + ".cache";
    }

    // ////////////////////////////////////////////////////////////////////////
    // --------------- Local Cache operations ------------------------------
    // ////////////////////////////////////////////////////////////////////////

    
    public static class LocalCacheFetchEpgChannelsOperationImpl extends AbstractLocalStorageOperation<FetchEpgChannelsOperationResult> implements FetchEpgChannelsOperation
    {
        
        public LocalCacheFetchEpgChannelsOperationImpl(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore, String streamName)
        {
            super(operationQueue, dispatchQueue, streamStore, streamName);
        }

        /**
         * Supplies the base storage operation with a new, empty result of the EPG channels result
         * type.
         */
        @Override
        protected FetchEpgChannelsOperationResult createEmptyOperationResult()
        {
            return new FetchEpgChannelsOperationResult();
        }

        /**
         * Narrows the callback parameter to FetchEpgChannelsOperationCallback so the type
         * satisfies FetchEpgChannelsOperation, then hands the callback to the base class
         * unchanged.
         */
        @Override
        public void setCallback(FetchEpgChannelsOperationCallback callback)
        {
            super.setCallback(callback);
        }

    }

    public void saveEpgChannelsToCache(String tvAccountId, FetchEpgChannelsOperationResult fetchEpgChannelsOperationResult)
    {
        
        // A result not marked executed is skipped without opening an output stream, so whatever
        // the stream already holds stays as it was.
        if (fetchEpgChannelsOperationResult.isExecuted()) 
        {
            String streamName = getStreamNameForTvAccountChannelsCache(tvAccountId);
            OutputStream outputStream = streamStore.createOutputStream(streamName);
            try
            {
                // The whole result object is written as one serialized object, and the fetch
                // operation reads the stream under the same name.
                FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);
                objectOutputStream.writeObject(fetchEpgChannelsOperationResult);
                objectOutputStream.close();
            }
            catch (IOException e)
            {
                // The IOException is wrapped unchecked, so callers need no throws clause and
                // receive a RuntimeException whose cause is the original error.
                throw new RuntimeException(e);
            }
        }
    }
}
