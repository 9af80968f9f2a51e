/*
 * Result of a bookmark fetch holding an int bookmark; createSuccess marks it executed and stores
 * the value.
 */
package ca.evtara.fiberemote.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class FetchPlaybackBookmarkOperationResult extends AbstractOperationResult
{
    /**
     * Holds the int default 0 when the result is created directly, as the local cache's empty
     * result is.
     */
    private int bookmark;

    public static FetchPlaybackBookmarkOperationResult createSuccess(int bookmark)
    {
        FetchPlaybackBookmarkOperationResult result = new FetchPlaybackBookmarkOperationResult();
        result.setExecuted(true);
        result.bookmark = bookmark;
        return result;
    }

    public int getBookmark()
    {
        return bookmark;
    }
}
