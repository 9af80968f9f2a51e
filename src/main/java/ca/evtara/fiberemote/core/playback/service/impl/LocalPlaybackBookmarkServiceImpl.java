/*
 * Supplies a resume position for a playback session. A positive bookmark already on the session is
 * reported at once as a successful result. Otherwise an operation that reads from the local cache
 * is started, and its finish event is forwarded to the caller. Only one cache operation is
 * tracked, and each fetchBookmark call first cancels and cleans up the previous one. Saving a
 * bookmark goes straight to the cache, keyed by TV account and asset id.
 */
package ca.evtara.fiberemote.core.playback.service.impl;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.operation.FetchPlaybackBookmarkOperation;
import ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkCache;
import ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public class LocalPlaybackBookmarkServiceImpl implements LocalPlaybackBookmarkService {

    private FetchPlaybackBookmarkOperation fetchFromCacheOperation;
    private final LocalPlaybackBookmarkCache cache;

    public LocalPlaybackBookmarkServiceImpl(LocalPlaybackBookmarkCache cache) {
        this.cache = cache;
    }

    @Override
    public void fetchBookmark(PlaybackSession playbackSession, final String assetId, final LocalPlaybackBookmarkService.Callback callback) {
        Validate.notNull(callback);

        // Runs on both paths, so even a request answered from the session stops an older cache
        // lookup from still delivering its result.
        if (fetchFromCacheOperation != null) {
            fetchFromCacheOperation.cleanupEventsAndCancel();
        }

        int bookmark = playbackSession.getBookmark();
        // Zero or negative means the session has no usable position. A bookmark of 120 is reported
        // directly, while 0 falls through to the cache lookup.
        if (bookmark > 0) {
            SCRATCHOperationResultResponse<Integer> eventData = new SCRATCHOperationResultResponse<Integer>(bookmark);
            eventData.initializeAsSuccess();
            callback.didFinish(eventData);
        } else {
            fetchFromCacheOperation = cache.createNewFetchFromCacheOperation(playbackSession, assetId);
            fetchFromCacheOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Integer>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Integer> event) {
                    callback.didFinish(event);
                }
            });
            // The subscription is made before start, so a finish event raised during start is
            // still delivered to the callback.
            fetchFromCacheOperation.start();
        }
    }

    @Override
    public void saveBookmark(String tvAccount, String assetId, int bookmark) {
        cache.saveBookmark(tvAccount, assetId, bookmark);
    }

}
