/*
 * Stores one integer bookmark per tv account and streaming id as a named stream in a StreamStore,
 * and builds fetch operations that read that stream back. saveBookmark writes synchronously, then
 * prunes older ".bookmark.cache" streams down to a count read from preferences at construction.
 * Fetching goes through an AbstractLocalStorageOperation bound to the stream name derived from a
 * PlaybackSession. Both paths name streams through the same private helper, which is what lets a
 * fetch find what a save wrote.
 */
package ca.evtara.fiberemote.playback.service;

import ca.evtara.fiberemote.cache.LocalCache;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.operation.AbstractLocalStorageOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.operation.FetchPlaybackBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.result.FetchPlaybackBookmarkOperationResult;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.IntegerApplicationPreferenceKey;

import java.io.IOException;
import java.io.OutputStream;

public class LocalPlaybackBookmarkCache extends LocalCache
{

    /**
     * Upper bound on retained bookmark streams, read once in the constructor, so later preference
     * changes do not affect this instance.
     */
    private final int maxItemSize;

    public LocalPlaybackBookmarkCache(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore, ApplicationPreferences applicationPreferences, IntegerApplicationPreferenceKey maxItemSavedInCachePreference)
    {
        super(operationQueue, dispatchQueue, streamStore);
        maxItemSize = applicationPreferences.getInt(maxItemSavedInCachePreference);
    }
    
    public FetchPlaybackBookmarkOperation createNewFetchFromCacheOperation(PlaybackSession playbackSession)
    {
        // The stream name comes from the session's tv account id and streaming id, so these must
        // match the values given to saveBookmark for the fetch to read that bookmark.
        return new LocalCacheFetchBookmarkPlaybackOperationImpl(operationQueue, dispatchQueue, streamStore, playbackSession);
    }

    public void saveBookmark(String tvAccount, String streamingId, int bookmark)
    {
        String streamName = getStreamNameForTvAccountAndStreamingId(tvAccount, streamingId);
        OutputStream outputStream = this.streamStore.createOutputStream(streamName);
        try
        {
            FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);
            // The bookmark is written as a single int; an IOException is rethrown unchecked, which
            // also skips the pruning step below.
            objectOutputStream.writeInt(bookmark);
            objectOutputStream.close();
            
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        // Pruning runs after every successful save and keeps at most maxItemSize streams with this
        // extension, choosing the most recent ones as StreamStore ranks them.
        streamStore.retainMostRecentStreamsForExtension(".bookmark.cache", maxItemSize);
    }

    private static String getStreamNameForTvAccountAndStreamingId(String tvAccount, String streamingId)
    {
        // The name must end in ".bookmark.cache" for the pruning in saveBookmark to cover it. For
        // example, account "A" and streaming id "S" give
        // "ca.evtara.fiberemote.playback.service.LocalPlaybackBookmarkCache.A.S.bookmark.cache".
        return LocalPlaybackBookmarkCache.class.getName() + "." + tvAccount + "." + streamingId + ".bookmark.cache";
    }
    
    //
    //    Operations 
    //
    
    private static class LocalCacheFetchBookmarkPlaybackOperationImpl extends AbstractLocalStorageOperation<FetchPlaybackBookmarkOperationResult> implements FetchPlaybackBookmarkOperation
    {

        public LocalCacheFetchBookmarkPlaybackOperationImpl(OperationQueue operationQueue, DispatchQueue dispatchQueue, StreamStore streamStore, PlaybackSession playbackSession)
        {
            super(operationQueue, dispatchQueue, streamStore, getStreamNameForTvAccountAndStreamingId(playbackSession.getTvAccountId(), playbackSession.getStreamingId()));
        }
        
        /**
         * Overrides only to delegate to the base setCallback, with the callback typed for
         * FetchPlaybackBookmarkOperationResult.
         */
        @Override
        public void setCallback(OperationCallback<FetchPlaybackBookmarkOperationResult> callback)
        {
            super.setCallback(callback);
        }

        
        /**
         * Supplies a result made with the no-arg constructor: setExecuted is not called here and
         * bookmark holds the int default 0.
         */
        @Override
        protected FetchPlaybackBookmarkOperationResult createEmptyOperationResult()
        {
            return new FetchPlaybackBookmarkOperationResult();
        }
        
    }
    
}
