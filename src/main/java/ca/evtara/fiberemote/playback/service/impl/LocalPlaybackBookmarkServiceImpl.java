/*
 * Resolves the resume position for a playback session and stores new ones. A positive bookmark
 * already on the session is handed straight to the callback; otherwise the cache builds a fetch
 * operation, which reports to the same callback. Only the latest cache fetch is tracked, and each
 * new request calls removeCallbackAndCancel on the previous one before doing anything else. Saving
 * writes straight through to the cache.
 */
package ca.evtara.fiberemote.playback.service.impl;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.operation.FetchPlaybackBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.result.FetchPlaybackBookmarkOperationResult;
import ca.evtara.fiberemote.playback.service.LocalPlaybackBookmarkCache;
import ca.evtara.fiberemote.playback.service.LocalPlaybackBookmarkService;

import org.apache.commons.lang.Validate;

public class LocalPlaybackBookmarkServiceImpl implements LocalPlaybackBookmarkService
{
    private final LocalPlaybackBookmarkCache                cache;
    /**
     * The most recent cache fetch, kept only so the next fetchBookmark call can cancel it; it is
     * not cleared when it completes or when the session bookmark path is taken.
     */
    private       FetchPlaybackBookmarkOperation            fetchFromCacheOperation;

    public LocalPlaybackBookmarkServiceImpl(LocalPlaybackBookmarkCache cache)
    {
        this.cache = cache;
    }

    @Override
    public void fetchBookmark(PlaybackSession playbackSession, OperationCallback<FetchPlaybackBookmarkOperationResult> finishBlock)
    {
        // Only the callback is checked here; playbackSession is dereferenced without a check
        // below.
        Validate.notNull(finishBlock);

        // Cancel any pending operation
        if (null != fetchFromCacheOperation)
        {
            fetchFromCacheOperation.removeCallbackAndCancel();
        }

        final int sessionBookmark = playbackSession.getBookmark();
        // A bookmark of 0 or less falls back to the cache; for example 0 starts a cache fetch,
        // while 1200 is returned at once and the callback runs before this method returns.
        if (sessionBookmark > 0) // Prefer bookmark from current session
        {
            finishBlock.didFinish(FetchPlaybackBookmarkOperationResult.createSuccess(sessionBookmark));
        }
        else
        {
            fetchFromCacheOperation = cache.createNewFetchFromCacheOperation(playbackSession);
            // The callback is attached before start() so the operation has its receiver from the
            // moment it runs.
            fetchFromCacheOperation.setCallback(finishBlock);
            fetchFromCacheOperation.start();
        }
    }

    @Override
    public void saveBookmark(String tvAccount, String streamingId, int bookmark)
    {
        cache.saveBookmark(tvAccount, streamingId, bookmark);
    }

}
