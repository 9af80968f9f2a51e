/*
 * Persists playback bookmarks, one per account and asset, as serialized integers in a stream
 * store, and builds operations that read them back. saveBookmark and the fetch operation derive
 * the stream name through one shared helper, so a save for an account and asset is found by a
 * fetch whose session has that account id and the same asset. After each successful save the store
 * is trimmed to the most recent bookmark streams, capped by a limit read from preferences at
 * construction.
 */
package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.cache.LocalCache;
import ca.evtara.fiberemote.core.operation.AbstractLocalStorageOperation;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.operation.FetchPlaybackBookmarkOperation;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.io.IOException;
import java.io.OutputStream;

public class LocalPlaybackBookmarkCache extends LocalCache
{
    
    private final int maxItemSize;
    
    public LocalPlaybackBookmarkCache(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
            StreamStore streamStore, ApplicationPreferences applicationPreferences, IntegerApplicationPreferenceKey maxItemSavedInCachePreference)
    {
        super(operationQueue, dispatchQueue, streamStore);
        // Read once here, so later changes to the preference do not affect an existing cache
        // instance.
        this.maxItemSize = applicationPreferences.getInt(maxItemSavedInCachePreference);
    }
    
    public FetchPlaybackBookmarkOperation createNewFetchFromCacheOperation(PlaybackSession playbackSession, String assetId)
    {
        // The operation only receives the stream name and stores; nothing is read until the caller
        // runs it.
        return new LocalCacheFetchBookmarkPlaybackOperationImpl(operationQueue, dispatchQueue, streamStore, playbackSession, assetId);
    }
    
    public void saveBookmark(String tvAccount, String assetId, int bookmark)
    {
        final String streamName = getStreamNameForTvAccountAndAssetId(tvAccount, assetId);
        final OutputStream outputStream = streamStore.createOutputStream(streamName);
        try
        {
            final FonseObjectOutputStream objectOutputStream = new FonseObjectOutputStream(outputStream);
            objectOutputStream.writeObject(bookmark);
            objectOutputStream.close();
        }
        catch (IOException e)
        {
            // Serialization failures reach the caller unchecked, and the trimming step below is
            // then skipped.
            throw new RuntimeException(e);
        }
        finally
        {
            // The raw stream is closed on every path, including after a failed write; an error
            // while closing is ignored so it does not replace the write outcome.
            try
            {
                outputStream.close();
            }
            catch (IOException ignored)
            {
            }
        }
        // The extension matches the suffix that the naming helper appends, so trimming targets the
        // bookmark streams this class writes.
        streamStore.retainMostRecentStreamsForExtension(".bookmark.cache", maxItemSize);
    }
    
    private static String getStreamNameForTvAccountAndAssetId(String tvAccount, String assetId)
    {
        // Example: account "A1" with a missing asset id gives
        // "ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkCache.A1.no_asset_id.bookmark.cache";
        // the class-name prefix keeps these names apart from other streams.
        return LocalPlaybackBookmarkCache.class.getName() + "." + tvAccount + "." + StringUtils.defaultString(assetId, "no_asset_id") + ".bookmark.cache";
    }
    
    /**
     * Fetch operation for one stored bookmark; the base class is given the stream name, and this
     * class only supplies the empty Integer result type.
     */
    private static class LocalCacheFetchBookmarkPlaybackOperationImpl extends AbstractLocalStorageOperation<Integer> implements FetchPlaybackBookmarkOperation
    {
        public LocalCacheFetchBookmarkPlaybackOperationImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore,
                PlaybackSession playbackSession, String assetId)
        {
            // The same naming helper as saveBookmark is used, so the session's tv account id must
            // equal the account passed when saving.
            super(operationQueue, dispatchQueue, streamStore, LocalPlaybackBookmarkCache.getStreamNameForTvAccountAndAssetId(playbackSession.getTvAccountId(), assetId));
        }

        @Override
        protected SCRATCHOperationResult<Integer> createEmptyOperationResult()
        {
            return new SCRATCHOperationResultResponse<Integer>();
        }
        
    }
    
}
