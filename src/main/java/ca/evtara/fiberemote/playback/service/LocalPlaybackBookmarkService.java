/*
 * Contract for fetching a session's locally stored bookmark through a callback, and for saving a
 * bookmark keyed by tv account id and streaming id.
 */
package ca.evtara.fiberemote.playback.service;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.operation.result.FetchPlaybackBookmarkOperationResult;

public interface LocalPlaybackBookmarkService
{
    void fetchBookmark(PlaybackSession playbackSession, OperationCallback<FetchPlaybackBookmarkOperationResult> operationCallback);

    void saveBookmark(String tvAccountId, String streamingId, int bookmark);
}
