/*
 * Declares saving and asynchronous fetching of playback bookmarks. A fetch is keyed by a session
 * and an asset id, and its Integer result is delivered through the Callback.
 */
package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;

import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

/**
 * 
 * CRUD operations types for PlaybackBookmark.<br />
 */
public interface LocalPlaybackBookmarkService
{

    /**
     * 
     * Callback triggered on completion of LocalPlaybackBookmarkService operation.
     */
    public interface Callback
    {

        void didFinish(SCRATCHOperationResult<Integer> bookmark);

    }

    void fetchBookmark(PlaybackSession playbackSession, String assetId, Callback callback);

    /**
     * The time is an int, matching the Integer result that fetch callbacks receive.
     */
    void saveBookmark(String tvAccount, String assetId, int time);

}
